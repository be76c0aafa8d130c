/*
 * One requested line of a new order, the SKU id and how many of it, sent inside PlaceOrderParam.
 */
package com.selrono.strawberry.dao.domain.shop;

public class OrderItemParam {
    private long skuId;
    private int num;

    public long getSkuId() { return skuId; }
    public void setSkuId(long skuId) { this.skuId = skuId; }
    public int getNum() { return num; }
    public void setNum(int num) { this.num = num; }
}
