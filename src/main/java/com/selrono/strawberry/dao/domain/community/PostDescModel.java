/*
 * One block of a post's body: a type byte, a value, and a width and height. Every field has a
 * setter, so the same class serves parsed posts and PostParam's outgoing blocks.
 */
package com.selrono.strawberry.dao.domain.community;

public class PostDescModel {
    private byte type;
    private String value;
    private int width;
    private int height;

    public byte getType() { return type; }
    public void setType(byte type) { this.type = type; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
}
