/*
 * A post's header and body: id, title, author, creation time and the ordered list of body blocks.
 */
package com.selrono.strawberry.dao.domain.community;

import java.util.List;

public class PostDetailModel {
    private String postId;
    private String title;
    private SNSUserModel user;
    private long ctime;
    private List<PostDescModel> desc;

    public String getPostId() { return postId; }
    public String getTitle() { return title; }
    public SNSUserModel getUser() { return user; }
    public long getCtime() { return ctime; }
    public List<PostDescModel> getDesc() { return desc; }
}
