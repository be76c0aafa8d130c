/*
 * Describes one purchasable variant of an item: its SKU id, value text, price as a string, a
 * quantity, the count a buyer has chosen, and the shop's icon and title. Quantity has only a
 * getter, while buyCount and the other fields have setters, so a chosen count can be recorded on
 * the object itself.
 */
package com.selrono.strawberry.dao.domain.shop;

public class ItemSkuModel {
    private long skuId;
    private String value;
    private String price;
    private int quantity;
    private int buyCount;
    private String shopIcon;
    private String shopTitle;

    public long getSkuId() { return skuId; }
    public void setSkuId(long skuId) { this.skuId = skuId; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public int getQuantity() { return quantity; }
    public int getBuyCount() { return buyCount; }
    public void setBuyCount(int buyCount) { this.buyCount = buyCount; }
    public String getShopIcon() { return shopIcon; }
    public void setShopIcon(String shopIcon) { this.shopIcon = shopIcon; }
    public String getShopTitle() { return shopTitle; }
    public void setShopTitle(String shopTitle) { this.shopTitle = shopTitle; }
}
