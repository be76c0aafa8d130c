/*
 * Result of an item listing: the category navigation entries (ItemNavModel) and the items
 * themselves (ItemModel), both read-only.
 */
package com.selrono.strawberry.dao.domain.shop;

import java.util.List;

public class ItemListModel {
    private List<ItemNavModel> navs;
    private List<ItemModel> items;

    public List<ItemNavModel> getNavs() { return navs; }
    public List<ItemModel> getItems() { return items; }
}
