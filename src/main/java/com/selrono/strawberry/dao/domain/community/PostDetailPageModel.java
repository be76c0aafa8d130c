/*
 * A post detail page: the post itself, the hot comments, the regular comments and the total
 * comment count.
 */
package com.selrono.strawberry.dao.domain.community;

import java.util.List;

public class PostDetailPageModel {
    private PostDetailModel detail;
    private List<CommentModel> hotComments;
    private List<CommentModel> comments;
    private int totalComments;

    public PostDetailModel getDetail() { return detail; }
    public List<CommentModel> getHotComments() { return hotComments; }
    public List<CommentModel> getComments() { return comments; }
    public int getTotalComments() { return totalComments; }
}
