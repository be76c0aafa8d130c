/*
 * One category navigation entry in a listing: the category name shown and the url it points to,
 * both read-only.
 */
package com.selrono.strawberry.dao.domain.shop;

public class ItemNavModel {
    private String catName;
    private String url;

    public String getCatName() { return catName; }
    public String getUrl() { return url; }
}
