/*
 * A one-field holder for an Alipay order; nothing here builds, checks or signs the string, it only
 * carries it.
 */
package com.selrono.strawberry.dao.domain.shop.pay;

/**
 * 支付宝下单信息
 */
public class AlipayModel {
    /**
     * 服务端签好名的订单串, 直接交给支付宝sdk
     */
    private String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
