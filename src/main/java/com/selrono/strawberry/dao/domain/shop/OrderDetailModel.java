/*
 * Full read-only view of one order: its items, total price text, a state byte that OrderStateEnum
 * names, the delivery address and order number, plus four time strings for when it was placed,
 * paid, shipped and completed. The times arrive as ready-made strings, so no date parsing happens
 * here.
 */
package com.selrono.strawberry.dao.domain.shop;

import java.util.List;

public class OrderDetailModel {
    private List<OrderItemModel> items;
    private String orderPrice;
    private byte state;
    private AddressParam address;
    private long orderNum;
    private String orderTime;
    private String payTime;
    private String shippedTime;
    private String completeTime;

    public List<OrderItemModel> getItems() { return items; }
    public String getOrderPrice() { return orderPrice; }
    public byte getState() { return state; }
    public AddressParam getAddress() { return address; }
    public long getOrderNum() { return orderNum; }
    public String getOrderTime() { return orderTime; }
    public String getPayTime() { return payTime; }
    public String getShippedTime() { return shippedTime; }
    public String getCompleteTime() { return completeTime; }
}
