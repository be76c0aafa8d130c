// Stand-in for the Easemob chat SDK's EMChatManager: an in-memory, local-only chat store
// (nothing is sent). importMessage plays the part of a server push.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {
    private static final EMChatManager INSTANCE = new EMChatManager();
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private String currentUser;

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    /** Succeeds iff user and password are both non-empty; the callback runs on the caller's thread. */
    public void login(String user, String pwd, EMCallBack callback) {
        if (user == null || user.isEmpty() || pwd == null || pwd.isEmpty()) {
            callback.onError(202, "invalid user or password");
            return;
        }
        currentUser = user;
        callback.onSuccess();
    }

    public synchronized void logout(EMCallBack callback) {
        currentUser = null;
        conversations.clear();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public boolean updateCurrentUserNick(String nick) {
        return currentUser != null;
    }

    public void loadAllConversations() {
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public synchronized EMConversation getConversation(String username) {
        EMConversation c = conversations.get(username);
        if (c == null) {
            c = new EMConversation(username);
            conversations.put(username, c);
        }
        return c;
    }

    public void sendMessage(EMMessage msg) {
        getConversation(msg.getTo()).add(msg, false);
    }

    /** Stores an incoming message as unread in the conversation with its sender. */
    public void importMessage(EMMessage msg) {
        getConversation(msg.getFrom()).add(msg, true);
    }

    public synchronized int getUnreadMsgsTotal() {
        int total = 0;
        for (EMConversation c : conversations.values()) {
            total += c.getUnreadMsgCount();
        }
        return total;
    }
}
