/*
 * One page of boards: the category list and the board list.
 */
package com.selrono.strawberry.dao.domain.community;

import java.util.List;

public class PlatePageModel {
    private List<SnsCategoryModel> cats;
    private List<PlateModel> plates;

    public List<SnsCategoryModel> getCats() { return cats; }
    public List<PlateModel> getPlates() { return plates; }
}
