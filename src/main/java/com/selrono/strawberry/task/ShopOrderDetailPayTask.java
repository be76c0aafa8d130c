/*
 * Pays for an existing order from OrderDetailsActivity. request shows a loading dialog and POSTs
 * token, user id, order number and pay type. doSuccess closes the dialog and either hands the
 * returned payload to toPay or posts an error message to mHandler. toPay starts Alipay through
 * AlipayUtil with mHandler as its callback, or WeChat pay through WXPayUtils. mHandler shows error
 * toasts and, for the Alipay result, refreshes OrderManageActivity and closes the order screen on
 * success.
 */
package com.selrono.strawberry.task;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.selrono.strawberry.F;
import com.selrono.strawberry.base.BaseAppCompatActivity;
import com.selrono.strawberry.dao.domain.shop.pay.AlipayModel;
import com.selrono.strawberry.dao.domain.shop.pay.WeChatPayModel;
import com.selrono.strawberry.dao.enums.RequestEnum;
import com.selrono.strawberry.service.ViewResult;
import com.selrono.strawberry.task.base.BaseTask;
import com.selrono.strawberry.ui.activity.OrderDetailsActivity;
import com.selrono.strawberry.ui.activity.OrderManageActivity;
import com.selrono.strawberry.util.JsonUtil;
import com.selrono.strawberry.util.alipay.AlipayUtil;
import com.selrono.strawberry.util.alipay.PayResult;
import com.selrono.strawberry.wxapi.WXPayUtils;

public class ShopOrderDetailPayTask extends BaseTask {
    private OrderDetailsActivity activity;
    private long orderNum;
    /**
     * pay_type picks the channel in toPay: 0 is Alipay and 1 is WeChat pay; any other value sends
     * the order request but starts no payment.
     */
    private byte pay_type;
    private AlipayUtil alipayUtil = null;

    public ShopOrderDetailPayTask(OrderDetailsActivity activity, long orderNum, byte pay_type) {
        this.activity = activity;
        this.orderNum = orderNum;
        this.pay_type = pay_type;
    }

    @Override
    public ViewResult getEntity() {
        return null;
    }

    public void request(int index) {
        activity.showLoadingDialog("正在支付");
        putParam("x-token", F.user.getToken());
        putParam("userId", "" + F.user.getUserId());
        putParam("orderNum", "" + orderNum);
        putParam("payType", "" + pay_type);
        request(RequestEnum.POST.getRequestBuilder());
    }

    @Override
    public String getUrl() {
        return "http://203.0.113.1/api/user/strawberry/mall/order/pay";
    }

    @Override
    public void doSuccess(ViewResult mViewResult) throws Exception {
        // The dialog is dismissed here as well as in doAfter, so it is closed before toPay hands
        // off to a payment flow.
        activity.dismissLoadingDialog();
        if (mViewResult == null) {
            Message msg = new Message();
            // Errors are delivered as Messages to mHandler, which shows the toast when it handles
            // them.
            msg.what = ERROR;
            mHandler.sendMessage(msg);
        } else if (mViewResult.isOk()) {
            // An ok reply with no payload is still a failure: the server message, or a fixed
            // purchase-failed text, is shown.
            if (mViewResult.getResult() == null) {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                msg.what = ShopOrderPayErrorMsg;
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
            bundle.putString("ShopOrderPayErrorMsg", mViewResult.getErrorMsg() != null ? mViewResult.getErrorMsg() : "提交失败:401,请联系客服");
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }

    private void toPay(String json) {
        switch (pay_type) {
            // Alipay
            case 0:
                alipayUtil = new AlipayUtil(activity, mHandler, JsonUtil.Json2T(json, AlipayModel.class));
                alipayUtil.start();
                break;
            // WeChat pay
            case 1:
                // The WeChat outcome is not handled in this class; only the static isWeChatBuying
                // flag on OrderDetailsActivity is set before the request starts.
                OrderDetailsActivity.isWeChatBuying = true;
                WeChatPayModel weChatPayModel = JsonUtil.Json2T(json, WeChatPayModel.class);
                WXPayUtils wxPayUtils = new WXPayUtils(activity, weChatPayModel.getWeprepay());
                wxPayUtils.execute();
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ERROR:
                    activity.showToast("服务端返回数据异常！");
                    break;
                // Alipay SDK result
                case 1: {
                    PayResult payResult = new PayResult((String) msg.obj);

                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                        finish(true);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case ShopOrderPayErrorMsg:
                    String errorMsg = msg.getData().getString("ShopOrderPayErrorMsg");
                    activity.showToast(errorMsg);
                    break;
                default:
                    break;
            }
        }
    };

    private void finish(boolean success) {
        // The order list is refreshed even when success is false; only success closes the detail
        // screen.
        BaseAppCompatActivity.getActivity(OrderManageActivity.class).onRefresh();
        if (success) {
            activity.finish();
        }
    }

    @Override
    public void doAfter() {
        activity.dismissLoadingDialog();
    }

    @Override
    public void doFail(String msg) {
        // doFail only toasts; the loading dialog is left to doAfter.
        activity.showToast("支付失败");
    }


    /**
     * Negative codes keep these messages apart from the Alipay result code 1 handled in mHandler.
     */
    public static final int ERROR = -1;
    public static final int ShopOrderPayErrorMsg = -2;
}
