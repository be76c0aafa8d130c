/*
 * Callers start() the thread after construction, which keeps the blocking PayTask.pay call off the
 * UI thread; the message reaches the Handler's own looper thread, and PayResult can split its
 * string.
 */
package com.selrono.strawberry.util.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.selrono.strawberry.dao.domain.shop.pay.AlipayModel;

/**
 * 在子线程调起支付宝支付, 结果以 Message{what=1, obj=结果串} 发给handler
 */
public class AlipayUtil extends Thread {
    private static final int SDK_PAY_FLAG = 1;
    private Activity activity;
    private Handler handler;
    private AlipayModel model;

    public AlipayUtil(Activity activity, Handler handler, AlipayModel model) {
        this.activity = activity;
        this.handler = handler;
        this.model = model;
    }

    @Override
    public void run() {
        String result = new PayTask(activity).pay(model.getOrderInfo(), true);
        // obtainMessage takes a pooled Message and sets what and obj on it.
        handler.sendMessage(handler.obtainMessage(SDK_PAY_FLAG, result));
    }
}
