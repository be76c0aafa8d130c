/*
 * One entry of an item's description, an int type tag with its string value, as listed in
 * ItemDetailModel.
 */
package com.selrono.strawberry.dao.domain.shop;

public class ItemDescModel {
    private int type;
    private String value;

    public int getType() { return type; }
    public String getValue() { return value; }
}
