/*
 * Wraps the WeChatPrepay values so they sit nested under a weprepay key in the parsed JSON.
 */
package com.selrono.strawberry.dao.domain.shop.pay;

/**
 * 微信下单信息
 */
public class WeChatPayModel {
    private WeChatPrepay weprepay;

    public WeChatPrepay getWeprepay() {
        return weprepay;
    }

    public void setWeprepay(WeChatPrepay weprepay) {
        this.weprepay = weprepay;
    }
}
