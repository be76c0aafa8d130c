/*
 * Request body for a new post: the author's userId, plate id, title and the body blocks as
 * PostDescModel values, all set through setters.
 */
package com.selrono.strawberry.dao.domain.community;

import java.util.List;

public class PostParam {
    private long userId;
    private String plate;
    private String title;
    /**
     * Block order in this list is the order of the post body.
     */
    private List<PostDescModel> values;

    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public String getPlate() { return plate; }
    public void setPlate(String plate) { this.plate = plate; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public List<PostDescModel> getValues() { return values; }
    public void setValues(List<PostDescModel> values) { this.values = values; }
}
