/*
 * One item in a listing: its id, thumbnail, title, a price already formatted as text and its sales
 * count, all read-only.
 */
package com.selrono.strawberry.dao.domain.shop;

public class ItemModel {
    private long itemId;
    private String thumbnail;
    private String title;
    private String displayPrice;
    private int sales;

    public long getItemId() { return itemId; }
    public String getThumbnail() { return thumbnail; }
    public String getTitle() { return title; }
    public String getDisplayPrice() { return displayPrice; }
    public int getSales() { return sales; }
}
