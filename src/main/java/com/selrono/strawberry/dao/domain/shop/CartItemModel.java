/*
 * Holds one shopping-cart line for display and selection: the item and its SKU, the count in the
 * cart, unit price, image, title, measure text and a quantity. The cart count and the chosen flag
 * are the only fields with setters, so they are the only values that can be changed after parsing.
 */
package com.selrono.strawberry.dao.domain.shop;

public class CartItemModel {
    private long itemId;
    private long skuId;
    private int cartCount;
    private double price;
    private String mainImage;
    private String itemTitle;
    private String meas;
    private boolean cartModelChose;
    private int quantity;

    public long getItemId() { return itemId; }
    public long getSkuId() { return skuId; }
    public int getCartCount() { return cartCount; }
    public void setCartCount(int cartCount) { this.cartCount = cartCount; }
    public double getPrice() { return price; }
    public String getMainImage() { return mainImage; }
    public String getItemTitle() { return itemTitle; }
    public String getMeas() { return meas; }
    public boolean isCartModelChose() { return cartModelChose; }
    public void setCartModelChose(boolean cartModelChose) { this.cartModelChose = cartModelChose; }
    public int getQuantity() { return quantity; }
}
