package com.selrono.strawberry.dao.domain;

/** A province, city or area; provinces have parent 0. */
public class LocationModel {
    private int code;
    private String name;
    private int parent;

    public int getCode() { return code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getParent() { return parent; }
}
