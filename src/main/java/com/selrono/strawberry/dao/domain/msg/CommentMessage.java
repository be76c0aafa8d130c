/*
 * A comment notification: image URL, sender name, time, reply text, beContent and an int type, all
 * read-only.
 */
package com.selrono.strawberry.dao.domain.msg;

public class CommentMessage {
    private String imageUrl;
    private String userName;
    private long ctime;
    private String replyContent;
    private String beContent;
    private int type;

    public String getImageUrl() { return imageUrl; }
    public String getUserName() { return userName; }
    public long getCtime() { return ctime; }
    public String getReplyContent() { return replyContent; }
    public String getBeContent() { return beContent; }
    public int getType() { return type; }
}
