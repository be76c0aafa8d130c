/*
 * One line of an order as displayed: title, price text, count, a description string and an image
 * url, with no setters.
 */
package com.selrono.strawberry.dao.domain.shop;

public class OrderItemModel {
    private String title;
    private String price;
    private int num;
    private String desc;
    private String imageUrl;

    public String getTitle() { return title; }
    public String getPrice() { return price; }
    public int getNum() { return num; }
    public String getDesc() { return desc; }
    public String getImageUrl() { return imageUrl; }
}
