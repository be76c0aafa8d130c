/*
 * Passes a server-issued WeChat prepay order to the WeChat app for payment: execute creates the
 * API object, registers the app id, copies each prepay field into a PayReq and sends it.
 */
package com.selrono.strawberry.wxapi;

import android.content.Context;

import com.selrono.strawberry.dao.domain.shop.pay.WeChatPrepay;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 用服务端返回的预支付参数调起微信支付
 */
public class WXPayUtils {
    private Context context;
    private WeChatPrepay prepay;

    public WXPayUtils(Context context, WeChatPrepay prepay) {
        this.context = context;
        this.prepay = prepay;
    }

    public void execute() {
        IWXAPI api = WXAPIFactory.createWXAPI(context, prepay.getAppid());
        api.registerApp(prepay.getAppid());
        PayReq req = new PayReq();
        // Values are copied as they are; no field is computed or checked here.
        req.appId = prepay.getAppid();
        req.partnerId = prepay.getPartnerid();
        req.prepayId = prepay.getPrepayid();
        req.packageValue = prepay.getPackageValue();
        req.nonceStr = prepay.getNoncestr();
        req.timeStamp = prepay.getTimestamp();
        req.sign = prepay.getSign();
        api.sendReq(req);
    }
}
