/*
 * Collects everything a place-order request carries: the delivery address, the user id, a pay type
 * byte, the ordered SKUs with their counts, whether the order comes from the cart, and a free-text
 * note in the field named commonts. Every field has a getter and a setter, so callers fill it
 * field by field. The pay type is a byte here, whereas PayType is an enum without numeric codes.
 */
package com.selrono.strawberry.dao.domain.shop;

import java.util.List;

public class PlaceOrderParam {
    private AddressParam address;
    private long userId;
    private byte payType;
    private List<OrderItemParam> orderItems;
    private boolean fromCart;
    private String commonts;

    public AddressParam getAddress() { return address; }
    public void setAddress(AddressParam address) { this.address = address; }
    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public byte getPayType() { return payType; }
    public void setPayType(byte payType) { this.payType = payType; }
    public List<OrderItemParam> getOrderItems() { return orderItems; }
    public void setOrderItems(List<OrderItemParam> orderItems) { this.orderItems = orderItems; }
    public boolean isFromCart() { return fromCart; }
    public void setFromCart(boolean fromCart) { this.fromCart = fromCart; }
    public String getCommonts() { return commonts; }
    public void setCommonts(String commonts) { this.commonts = commonts; }
}
