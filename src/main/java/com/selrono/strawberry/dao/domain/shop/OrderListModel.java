/*
 * Wraps the list of order summaries (BaseOrderModel) returned for an order list.
 */
package com.selrono.strawberry.dao.domain.shop;

import java.util.List;

public class OrderListModel {
    private List<BaseOrderModel> orders;

    public List<BaseOrderModel> getOrders() { return orders; }
}
