/*
 * Removes one SKU line from the user's cart by POST while the activity shows a loading dialog that
 * doAfter closes. request sends token, user id, item id and sku id. doSuccess tells ShopCartView
 * which row to drop through deleteSuccess; any null or not-ok result is routed to doFail, which
 * shows the message as a picture toast.
 */
package com.selrono.strawberry.task;

import com.selrono.strawberry.F;
import com.selrono.strawberry.dao.enums.RequestEnum;
import com.selrono.strawberry.service.ViewResult;
import com.selrono.strawberry.task.base.BaseTask;
import com.selrono.strawberry.ui.ShopCartView;

public class ShopCartDeleteTask extends BaseTask {

    private ShopCartView shopCartView;
    private long itemId;
    private long skuId;
    /**
     * RealPosition is never sent to the server; it only tells the view which row to remove after
     * success.
     */
    private int RealPosition;

    public ShopCartDeleteTask(ShopCartView shopCartView, long itemId, long skuId, int RealPosition) {
        this.shopCartView = shopCartView;
        this.itemId = itemId;
        this.skuId = skuId;
        this.RealPosition = RealPosition;
    }

    @Override
    public ViewResult getEntity() {
        return null;
    }

    public void request(int index) {
        putParam("x-token", F.user.getToken());
        putParam("userId", "" + F.user.getUserId());
        putParam("itemId", "" + itemId);
        putParam("skuId", "" + skuId);
        putParam("skuId", "" + skuId);
        // The dialog is shown before the request goes out and closed in doAfter.
        shopCartView.getActivity().showLoadingDialog("删除中请骚等~");
        request(RequestEnum.POST.getRequestBuilder());
    }

    @Override
    public void doAfter() {
        shopCartView.getActivity().dismissLoadingDialog();
    }

    @Override
    public String getUrl() {
        return "http://203.0.113.1/api/user/cart/delete";
    }

    @Override
    public void doSuccess(ViewResult mViewResult) throws Exception {
        if (mViewResult != null && mViewResult.isOk()) {
            shopCartView.deleteSuccess(RealPosition);
        } else {
            // When a result exists its server error message is shown; only a null result falls
            // back to the fixed delete-failed text.
            doFail(mViewResult != null ? mViewResult.getErrorMsg() : "删除失败");
        }
    }

    @Override
    public void doFail(String msg) {
        shopCartView.getActivity().showToastPic(msg, shopCartView.getActivity());
    }
}
