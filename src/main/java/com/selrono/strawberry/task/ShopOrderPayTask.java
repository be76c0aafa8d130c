/*
 * Places a shop order by posting a prepared JSON body with the user's token, then starts payment
 * with the details the server returns. doSuccess closes the loading dialog and either sends an
 * error Message to mHandler or calls toPay, which picks Alipay or WeChat from pay_type. Errors and
 * Alipay results both arrive at mHandler. Errors become toasts; an Alipay result is shown and then
 * finish runs, which flags the cart as changed, closes the order screens and opens order
 * management. For WeChat, this class only sets ShopOrderActivity.isWeChatBuying and starts the
 * payment.
 */
package com.selrono.strawberry.task;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.selrono.strawberry.F;
import com.selrono.strawberry.base.BaseAppCompatActivity;
import com.selrono.strawberry.dao.domain.shop.pay.AlipayModel;
import com.selrono.strawberry.dao.domain.shop.pay.WeChatPayModel;
import com.selrono.strawberry.service.ViewResult;
import com.selrono.strawberry.task.base.BaseJsonTask;
import com.selrono.strawberry.ui.ShopCartView;
import com.selrono.strawberry.ui.activity.OrderManageActivity;
import com.selrono.strawberry.ui.activity.ShopOrderActivity;
import com.selrono.strawberry.util.JsonUtil;
import com.selrono.strawberry.util.alipay.AlipayUtil;
import com.selrono.strawberry.util.alipay.PayResult;
import com.selrono.strawberry.wxapi.WXPayUtils;

public class ShopOrderPayTask extends BaseJsonTask {

    private ShopOrderActivity activity;
    /**
     * ERROR and ShopOrderPayErrorMsg are the what codes that mHandler switches on. Both are
     * negative, so neither collides with the value 1 that mHandler reads as an Alipay result.
     */
    public static final int ERROR = -1;
    public static final int ShopOrderPayErrorMsg = -2;
    private byte pay_type; //支付类型 0:支付宝 1:微信
    private String json;
    /**
     * A new AlipayUtil is created in toPay for each Alipay payment.
     */
    private AlipayUtil alipayUtil = null;


    public ShopOrderPayTask(ShopOrderActivity activity, String json, byte pay_type) {
        this.activity = activity;
        this.json = json;
        this.pay_type = pay_type;
    }

    /**
     * The JSON body is sent exactly as given. F.user must be non-null, since its token is read
     * without a check.
     */
    public void request() {
        putHeader("x-token", F.user.getToken());
        request(json);
    }

    @Override
    public String getUrl() {
        return "http://203.0.113.1/api/user/order/place";
    }

    @Override
    public void doSuccess(ViewResult mViewResult) throws Exception {
        activity.dismissLoadingDialog();

        // A null result, an ok reply without a body, and a failed reply each become a Message for
        // mHandler instead of a direct toast. The error text travels in the Bundle under the key
        // ShopOrderPayErrorMsg, and handleMessage reads it back with the same key.
        if (mViewResult == null) {
            Message msg = new Message();
            msg.what = ERROR;
            mHandler.sendMessage(msg);
        } else if (mViewResult.isOk()) {
            if (mViewResult.getResult() == null) {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                msg.what = ShopOrderPayErrorMsg;
                // For an ok reply with no body, the server's error message is used when present,
                // otherwise a generic purchase-failed text.
                bundle.putString("ShopOrderPayErrorMsg", mViewResult.getErrorMsg() != null ? mViewResult.getErrorMsg() : "购买失败");
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            } else {
                toPay(mViewResult.getResult().toString());
            }
        } else {
            Message msg = new Message();
            Bundle bundle = new Bundle();
            msg.what = ShopOrderPayErrorMsg;
            bundle.putString("ShopOrderPayErrorMsg", mViewResult.getErrorMsg() != null ? mViewResult.getErrorMsg() : "提交失败" + ":401" + ",请联系客服");
            msg.setData(bundle);
            mHandler.sendMessage(msg);

        }
    }

    /**
     * pay_type 0 parses the result as an AlipayModel and starts AlipayUtil with mHandler, so the
     * outcome comes back as a message. pay_type 1 parses a WeChatPayModel and runs WXPayUtils with
     * its prepay data. Any other value does nothing and sends no message.
     */
    private void toPay(String json) {
        switch (pay_type) {
            case 0:
                alipayUtil = new AlipayUtil(activity,mHandler,JsonUtil.Json2T(json, AlipayModel.class));
                alipayUtil.start();
                break;
            case 1:
                if (activity instanceof ShopOrderActivity) {
                    // isWeChatBuying is static, so it stays set across instances and activities
                    // until something clears it.
                    ShopOrderActivity.isWeChatBuying = true;
                }
                WeChatPayModel weChatPayModel = JsonUtil.Json2T(json,WeChatPayModel.class);
                WXPayUtils wxPayUtils = new WXPayUtils(activity, weChatPayModel.getWeprepay());
                wxPayUtils.execute();
                break;
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the task. Messages from doSuccess and from AlipayUtil are handled on that
     * thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // 支付宝支付结果
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // “8000”代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就判断为支付失败
                            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                        // The pending and failed outcomes also call finish, so every Alipay result
                        // leaves the order screen and opens order management.
                        finish();
                    }
                    break;
                case ERROR:
                    activity.showToast("服务端返回数据异常！");
                    break;
                case ShopOrderPayErrorMsg:
                    String errorMsg    = msg.getData().getString("ShopOrderPayErrorMsg");
                    activity.showToast(errorMsg);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * ShopCartIsChange marks the cart as changed. The ShopOrderActivity registered with
     * BaseAppCompatActivity is finished, order management is started from this activity, and then
     * this activity finishes too.
     */
    private void finish() {
        ShopCartView.ShopCartIsChange = true;
        BaseAppCompatActivity.getActivity(ShopOrderActivity.class).finish();
        activity.startActivity(new Intent(activity, OrderManageActivity.class));
        activity.finish();

    }

    /**
     * No message is shown on a transport failure; the loading dialog is only closed.
     */
    @Override
    public void doFail(String msg) {
        activity.dismissLoadingDialog();
    }

    @Override
    public ViewResult getEntity() {
        return null;
    }
}
