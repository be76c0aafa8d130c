/*
 * Loads the full details of one order for OrderDetailsActivity. request GETs with the user's
 * token, userId and order number, so F.user must already be set. doSuccess passes the parsed
 * OrderDetailModel to postSuccess when a result exists. Otherwise it shows a server-error toast
 * for a null reply or the server's message. Transport failures show a fixed network-error toast.
 */
package com.selrono.strawberry.task;

import com.selrono.strawberry.F;
import com.selrono.strawberry.dao.domain.shop.OrderDetailModel;
import com.selrono.strawberry.dao.enums.RequestEnum;
import com.selrono.strawberry.service.ViewResult;
import com.selrono.strawberry.task.base.BaseTask;
import com.selrono.strawberry.ui.activity.OrderDetailsActivity;
import com.selrono.strawberry.util.JsonUtil;

/**
 * 加载界面
 */
public class OrderDetailsTask extends BaseTask {
    private OrderDetailsActivity activity;
    private long order_number;

    public OrderDetailsTask(OrderDetailsActivity activity , long order_number) {
        this.activity = activity;
        this.order_number = order_number;
    }

    public void request(int suc) {
        putParam("x-token",F.user.getToken());
        putParam("userId",F.user.getUserId()+"");
        putParam("orderNum",order_number+"");
        request(RequestEnum.GET.getRequestBuilder());
    }


    @Override
    public String getUrl() {
        return "http://203.0.113.10/api/strawberry/order/detail";
    }

    @Override
    public void doSuccess(ViewResult mViewResult) throws Exception {
        if(null == mViewResult){
            failToast("服务端异常");
        }else{
            if(mViewResult.getResult() == null){
                // ""+ turns a null errorMsg into the text "null" instead of an empty toast.
                failToast(""+mViewResult.getErrorMsg());
            }else{
                // Any non-null result is parsed and delivered; errorMsg is not checked on this
                // path.
                activity.postSuccess(JsonUtil.Json2T(mViewResult.getResult().toString(), OrderDetailModel.class));
            }
        }
    }

    @Override
    public void doFail(String error) {
        activity.showToast("网络异常");
    }

    private void failToast(String error) {
        activity.showToast(error);
    }

    @Override
    public void doAfter() {

    }

    @Override
    public ViewResult getEntity() {
        return null;
    }
}
