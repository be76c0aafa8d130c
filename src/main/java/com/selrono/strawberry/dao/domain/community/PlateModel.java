/*
 * A community board with id, name, abstract and image; attention is its follow state and the only
 * field with a setter.
 */
package com.selrono.strawberry.dao.domain.community;

public class PlateModel {
    private String pid;
    private String pName;
    private String pAbstract;
    private String imgUrl;
    private boolean attention;

    public String getPid() { return pid; }
    public String getPName() { return pName; }
    public String getPAbstract() { return pAbstract; }
    public String getImgUrl() { return imgUrl; }
    public boolean isAttention() { return attention; }
    public void setAttention(boolean attention) { this.attention = attention; }
}
