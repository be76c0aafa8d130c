/*
 * A community category: numeric id and display name.
 */
package com.selrono.strawberry.dao.domain.community;

public class SnsCategoryModel {
    private int cid;
    private String name;

    public int getCid() { return cid; }
    public String getName() { return name; }
}
