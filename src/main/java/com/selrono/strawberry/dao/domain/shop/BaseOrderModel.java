/*
 * Read-only summary of one order in an order list: its items, order number, order time text and a
 * state byte that OrderStateEnum.getType maps to a named state.
 */
package com.selrono.strawberry.dao.domain.shop;

import java.util.List;

public class BaseOrderModel {
    private List<OrderItemModel> items;
    private String orderTime;
    private long orderNum;
    private byte state;

    public List<OrderItemModel> getItems() { return items; }
    public String getOrderTime() { return orderTime; }
    public long getOrderNum() { return orderNum; }
    public byte getState() { return state; }
}
