/*
 * Performs an action on one shop order from the order-management list. The state code chooses the
 * endpoint in getUrl. request shows a loading dialog on the adapter's activity and POSTs the
 * token, userId and order number, so F.user must already be set. doSuccess shows the server's
 * error or a success toast and refreshes the activity on success, and doAfter closes the dialog.
 */
package com.selrono.strawberry.task;

import com.selrono.strawberry.F;
import com.selrono.strawberry.adapter.listview.ShopOrderManageAdapter;
import com.selrono.strawberry.dao.enums.RequestEnum;
import com.selrono.strawberry.service.ViewResult;
import com.selrono.strawberry.task.base.BaseTask;

public class OrderDetailsDoTask extends BaseTask {

    /**
     * State codes that getUrl matches: -2 delete, -1 cancel, 2 confirm receipt, 3 refund.
     */
    private final int DELETE = -2;
    private final int CANCEL = -1;
    private final int GO_PAY = 1;
    private final int REFUND = 3;
    private final int CONFIRM = 2;

    private ShopOrderManageAdapter adapter;
    private long order_number;
    private int state;

    public OrderDetailsDoTask(ShopOrderManageAdapter adapter , long order_number , int state) {
        this.adapter = adapter;
        this.order_number = order_number;
        this.state = state;
    }

    public void request(int suc) {
        adapter.getActivity().showLoadingDialog("正在操作");
        putParam("x-token",F.user.getToken());
        putParam("userId",F.user.getUserId()+"");
        putParam("orderNum" , order_number+"");
        request(RequestEnum.POST.getRequestBuilder());
    }


    @Override
    public String getUrl() {
        String url;
        // Any other code, including GO_PAY (1), falls to the default branch and posts to the order
        // detail endpoint.
        switch (state){
            //删除订单
            case DELETE:url = "http://203.0.113.10/api/user/strawberry/mall/order/delete";break;
            //取消订单
            case CANCEL:url = "http://203.0.113.10/api/user/strawberry/mall/order/cancel";break;
            //确认收货
            case CONFIRM:url = "http://203.0.113.10/api/user/strawberry/mall/order/confirm";break;
            //退款
            case REFUND:url = "http://203.0.113.10/api/user/strawberry/mall/order/refund";break;
            //状态传递错误
            default:url = "http://203.0.113.10/api/strawberry/order/detail";break;
        }
        return url;
    }

    @Override
    public void doSuccess(ViewResult mViewResult) throws Exception {
        if(null == mViewResult || !mViewResult.isOk()){
            // Message choice: a null reply gives empty text, an error reply with no message gives
            // the generic failure text, and otherwise the server's message is shown; for example,
            // isOk false with errorMsg null shows the generic text.
            String toast_info = mViewResult == null?"":mViewResult.getErrorMsg() == null?"操作异常":mViewResult.getErrorMsg();
            adapter.getActivity().showToast(toast_info);
        }else{
            adapter.getActivity().showToast("操作成功！");
            // onRefresh is called only on an ok reply; failures leave the activity as it is.
            adapter.getActivity().onRefresh();
        }
    }

    @Override
    public void doFail(String error) {
        adapter.getActivity().showToast("操作异常");
    }

    @Override
    public void doAfter() {
        adapter.getActivity().dismissLoadingDialog();
    }

    @Override
    public ViewResult getEntity() {
        return null;
    }
}
