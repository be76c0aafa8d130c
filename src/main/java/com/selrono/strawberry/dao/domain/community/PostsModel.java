/*
 * One post in a list: id, title, abstract, sName, author, elite flag, creation time and comment
 * count. Images come as a URL list plus a separate total.
 */
package com.selrono.strawberry.dao.domain.community;

import java.util.List;

public class PostsModel {
    private String postId;
    private String title;
    private String absText;
    private String sName;
    private SNSUserModel user;
    private boolean elite;
    /**
     * A count of its own, read independently of the images list.
     */
    private int totalImages;
    private List<String> images;
    private long ctime;
    private int totalComments;

    public String getPostId() { return postId; }
    public String getTitle() { return title; }
    public String getAbsText() { return absText; }
    public String getSName() { return sName; }
    public SNSUserModel getUser() { return user; }
    public boolean isElite() { return elite; }
    public int getTotalImages() { return totalImages; }
    public List<String> getImages() { return images; }
    public long getCtime() { return ctime; }
    public int getTotalComments() { return totalComments; }
}
