/*
 * Fetches one page of the signed-in user's orders and hands it to an OrderManageActivity. The
 * caller builds the task with a page number, a page size and a load-more flag, then calls request,
 * which adds the token, user id and paging values and sends a GET. doSuccess parses the reply into
 * an order list and posts it to the activity together with the load-more flag. Every failure path
 * ends in fail, which passes the same flag back so the activity knows which kind of load went
 * wrong, and doAfter closes the loading dialog.
 */
package com.selrono.strawberry.task;

import com.selrono.strawberry.F;
import com.selrono.strawberry.dao.domain.shop.BaseOrderModel;
import com.selrono.strawberry.dao.domain.shop.OrderListModel;
import com.selrono.strawberry.dao.enums.RequestEnum;
import com.selrono.strawberry.service.ViewResult;
import com.selrono.strawberry.task.base.BaseTask;
import com.selrono.strawberry.ui.activity.OrderManageActivity;
import com.selrono.strawberry.util.JsonUtil;
import com.selrono.strawberry.util.LogUtil;

import java.util.List;

/**
 * 获取订单列表
 */

public class ShopOrderManageTask extends BaseTask {

    private OrderManageActivity activity;
    private int page;
    private int num;
    private boolean isLoadMore;
    private int state;

    public ShopOrderManageTask(OrderManageActivity activity, int page, int num, boolean isLoadMore, int state) {
        this.activity = activity;
        this.page = page;
        this.num = num;
        this.state = state;
        this.isLoadMore = isLoadMore;
    }

    /**
     * reqType is not read here. F.user must be non-null, because its token and id are read without
     * a check.
     */
    public void request(int reqType) {
        putParam("x-token", F.user.getToken());
        putParam("userId", "" + F.user.getUserId());
        putParam("page",page+"");
        putParam("num",num+"");
        request(RequestEnum.GET.getRequestBuilder());
    }

    @Override
    public String getUrl() {
        return "http://203.0.113.1/api/user/order/get";
    }

    @Override
    public void doSuccess(ViewResult mViewResult) throws Exception {

        if (mViewResult != null && mViewResult.isOk()) {
            OrderListModel mOrderListModel = JsonUtil.Json2T(mViewResult.getResult().toString(),OrderListModel.class);
            // A parse that yields null is treated as a failure rather than as an empty page.
            if (mOrderListModel == null) {
                fail();
                LogUtil.d_msg("mOrderListModel==NULL");
                return;
            }
            List<BaseOrderModel> baseModel = mOrderListModel.getOrders(); //获取结果
            // A reply without an orders list also fails, while an empty list still reaches post.
            if (baseModel == null) {
                fail();
                LogUtil.d_msg("baseModel==NULL");
                return;
            }
            activity.post(baseModel,isLoadMore);
        } else  {
            // On a reply that is not ok, the server's error text is shown when it has one,
            // otherwise a generic message, and fail runs in both cases.
            if (mViewResult != null && mViewResult.getErrorMsg() != null) {
                activity.showToast(mViewResult.getErrorMsg());
            } else {
                activity.showToast("数据异常");
            }
            fail();
        }
    }

    @Override
    public void doFail(String msg) {
        activity.showToast("数据异常");
        fail();
    }

    private void fail() { //失败调用
        activity.doFail(isLoadMore);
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
