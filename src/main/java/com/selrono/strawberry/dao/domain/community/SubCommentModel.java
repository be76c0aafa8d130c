package com.selrono.strawberry.dao.domain.community;

import java.io.Serializable;

/**
 * A reply under a comment: author nick and userId, message, bUserNick, its own cid and like count.
 * Serializable so CommentModel can be.
 */
public class SubCommentModel implements Serializable {
    private String nick;
    private String message;
    private String bUserNick;
    private long userId;
    private String cid;
    private int likes;

    public String getNick() { return nick; }
    public String getMessage() { return message; }
    public String getBUserNick() { return bUserNick; }
    public long getUserId() { return userId; }
    public String getCid() { return cid; }
    public int getLikes() { return likes; }
}
