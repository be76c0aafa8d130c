// Stand-in for the Easemob chat SDK's EMMessage: a text message only.
package com.easemob.chat;

public class EMMessage {
    private final String from;
    private final String to;
    private final String text;
    private final long msgTime = System.currentTimeMillis();

    public EMMessage(String from, String to, String text) {
        this.from = from;
        this.to = to;
        this.text = text;
    }

    public static EMMessage createTxtSendMessage(String text, String to) {
        return new EMMessage(EMChatManager.getInstance().getCurrentUser(), to, text);
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    /**
     * Easemob's messages have no getText; their text sits in the message body.
     */
    public String getText() {
        return text;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
