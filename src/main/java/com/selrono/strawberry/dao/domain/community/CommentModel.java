/*
 * A comment on a post: its floor, like count and liked state, author, and a list of replies with a
 * separate total. Serializable, so it can travel in an Intent or Bundle. Only likes and liked have
 * setters.
 */
package com.selrono.strawberry.dao.domain.community;

import java.io.Serializable;
import java.util.List;

public class CommentModel implements Serializable {
    private String cid;
    private long ctime;
    private int floor;
    private int likes;
    private boolean liked;
    private String message;
    private List<SubCommentModel> subComments;
    /**
     * Read on its own; nothing here ties it to subComments' size.
     */
    private int totalChildren;
    private SNSUserModel user;

    public String getCid() { return cid; }
    public long getCtime() { return ctime; }
    public int getFloor() { return floor; }
    public int getLikes() { return likes; }
    public void setLikes(int likes) { this.likes = likes; }
    public boolean isLiked() { return liked; }
    public void setLiked(boolean liked) { this.liked = liked; }
    public String getMessage() { return message; }
    public List<SubCommentModel> getSubComments() { return subComments; }
    public int getTotalChildren() { return totalChildren; }
    public SNSUserModel getUser() { return user; }
}
