// Stand-in for the Easemob chat SDK's EMConversation: the messages exchanged with one user.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final String userName;
    private final List<EMMessage> messages = new ArrayList<>();
    private int unread;

    EMConversation(String userName) {
        this.userName = userName;
    }

    synchronized void add(EMMessage msg, boolean incoming) {
        messages.add(msg);
        if (incoming) {
            unread++;
        }
    }

    public String getUserName() {
        return userName;
    }

    public List<EMMessage> getAllMessages() {
        return messages;
    }

    public int getUnreadMsgCount() {
        return unread;
    }

    /**
     * Only zeroes the counter; Easemob's version also marks each stored message read.
     */
    public void markAllMessagesAsRead() {
        unread = 0;
    }
}
