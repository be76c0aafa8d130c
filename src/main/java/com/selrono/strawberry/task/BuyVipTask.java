/*
 * Places a VIP package order and hands the returned payment payload to WeChat or Alipay, depending
 * on the pay type chosen at construction. request opens a loading dialog and posts the user id,
 * token, package id and pay way. doSuccess maps the payload into the model for that channel and
 * starts the matching payment helper. For Alipay, mHandler later receives the outcome, shows a
 * toast, and on success or pending calls finish, which notifies MainActivity's fragment. Every
 * failure is reported through the activity's postFail, and doAfter closes the dialog.
 */
package com.selrono.strawberry.task;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.selrono.strawberry.F;
import com.selrono.strawberry.MainActivity;
import com.selrono.strawberry.base.BaseAppCompatActivity;
import com.selrono.strawberry.dao.domain.shop.pay.AlipayModel;
import com.selrono.strawberry.dao.domain.shop.pay.WeChatPayModel;
import com.selrono.strawberry.dao.enums.PayType;
import com.selrono.strawberry.dao.enums.RequestEnum;
import com.selrono.strawberry.service.ViewResult;
import com.selrono.strawberry.task.base.BaseTask;
import com.selrono.strawberry.ui.activity.PersonBuyVipActivity;
import com.selrono.strawberry.util.JsonUtil;
import com.selrono.strawberry.util.alipay.AlipayUtil;
import com.selrono.strawberry.util.alipay.PayResult;
import com.selrono.strawberry.wxapi.WXPayUtils;

public class BuyVipTask extends BaseTask {


    /**
     * 支付宝sdk
     */
    AlipayUtil alipayUtil = null;
    /**
     * 选择了那个支付方式
     */
    private PayType payForType;
    /**
     * vip模板id
     */
    private int vipModelId;
    private PersonBuyVipActivity activity;

    public BuyVipTask(PersonBuyVipActivity activity, PayType payForType, int vipModelId) {
        this.activity = activity;
        this.payForType = payForType;
        this.vipModelId = vipModelId;
    }


    /**
     * Requires F.user to be non-null. The dialog opened here is the one doAfter closes.
     */
    public void request(int tag) {
        activity.showLoadingDialog("正在加载...");
        putParam("userId", "" + F.user.getUserId());
        putParam("x-token", "" + F.user.getToken());
        putParam("packageId", "" + vipModelId);
        // Any type other than ALIPAY is sent as "1"; for example, PayType.ALIPAY gives payWay "0"
        // and PayType.WECHAT gives "1".
        putParam("payWay", payForType == PayType.ALIPAY ? "0" : "1");
        request(RequestEnum.POST.getRequestBuilder());
    }

    @Override
    public String getUrl() {
        // Same path as BaseService.vip_oder, written out with its host here.
        return "http://203.0.113.10/api/user/strawberry/vip/trade";
    }

    @Override
    public void doSuccess(ViewResult mViewResult) throws Exception {
        // Three failure cases end in postFail: a null result, a result that is not ok (server
        // message preferred, fixed text if it has none), and an ok result with no payload, which
        // goes through doFail.
        if (mViewResult != null) {
            if (mViewResult.isOk()) {
                if (mViewResult.getResult() != null) {
                    //跳入微信支付
                    if (payForType == PayType.WECHAT) {
                        // The payload is turned back into JSON text with toString and mapped into
                        // the model for the chosen channel; only its weprepay part reaches
                        // WXPayUtils.
                        WeChatPayModel weChatPayModel = JsonUtil.Json2T(mViewResult.getResult().toString(), WeChatPayModel.class);
                        WXPayUtils wxPayUtils = new WXPayUtils(activity, weChatPayModel.getWeprepay());
                        wxPayUtils.execute();
                    } else if (payForType == PayType.ALIPAY) {//跳入支付宝支付
                        // mHandler is passed in here, and handleMessage below reads what == 1
                        // messages as an Alipay result string. A payForType that is neither WECHAT
                        // nor ALIPAY starts no payment at all.
                        alipayUtil = new com.selrono.strawberry.util.alipay.AlipayUtil(activity, mHandler, JsonUtil.Json2T(mViewResult.getResult().toString(), AlipayModel.class));
                        alipayUtil.start();
                    }
                } else {
                    doFail("购买失败请联系客服");
                }
            } else {
                activity.postFail(mViewResult.getErrorMsg() == null ? "购买失败请联系客服" : mViewResult.getErrorMsg());
            }
        } else {
            activity.postFail("购买失败请联系客服");
        }
    }

    /**
     * 用于支付宝支付
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // mHandler comes from the no-argument Handler constructor, which binds it to the Looper of
        // the thread that constructs BuyVipTask, so the task has to be created on a thread that
        // has one, normally the main thread. Only what == 1 is handled, and msg.obj must then be
        // the raw result String that PayResult parses.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {

                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                        // Both a confirmed and a pending result call finish; any other status only
                        // shows the failure toast and makes no callback.
                        finish();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
            }
        }

    };

    /**
     * Does not close any activity. It looks up the MainActivity instance through
     * BaseAppCompatActivity.getActivity and calls BuyVipCallBack on its fragment.
     */
    private void finish() {
        BaseAppCompatActivity.getActivity(MainActivity.class).getOwnFragment().BuyVipCallBack();
    }

    @Override
    public void doFail(String msg) {
        activity.postFail(msg);
    }

    @Override
    public void doAfter() {
        activity.dismissLoadingDialog();
    }

    @Override
    public ViewResult getEntity() {
        return null;
    }
}
