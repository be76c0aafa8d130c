/*
 * Read-only data for one item's detail view: title, prices already formatted as display strings,
 * sales count, image list, description entries and the SKUs offered. The field named meas holds
 * ItemSkuModel entries, so each choosable variant carries its own SKU id and price.
 */
package com.selrono.strawberry.dao.domain.shop;

import java.util.List;

public class ItemDetailModel {
    private String title;
    private String displayPrice;
    private String displayMarketPrice;
    private int sales;
    private List<String> images;
    private List<ItemDescModel> desc;
    private List<ItemSkuModel> meas;

    public String getTitle() { return title; }
    public String getDisplayPrice() { return displayPrice; }
    public String getDisplayMarketPrice() { return displayMarketPrice; }
    public int getSales() { return sales; }
    public List<String> getImages() { return images; }
    public List<ItemDescModel> getDesc() { return desc; }
    public List<ItemSkuModel> getMeas() { return meas; }
}
