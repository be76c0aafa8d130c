/*
 * Saves a changed quantity for one cart line by POST. request sends token, user id and the item
 * id, sku id and cart count read from the CartItemModel. Success logs and passes the same model to
 * updateSuccess. A null or not-ok result goes through doFail, which logs, shows a failure toast
 * through the MainActivity instance from BaseAppCompatActivity.getActivity, and calls updateFail
 * on the view.
 */
package com.selrono.strawberry.task;

import com.selrono.strawberry.F;
import com.selrono.strawberry.MainActivity;
import com.selrono.strawberry.base.BaseAppCompatActivity;
import com.selrono.strawberry.dao.domain.shop.CartItemModel;
import com.selrono.strawberry.dao.enums.RequestEnum;
import com.selrono.strawberry.service.ViewResult;
import com.selrono.strawberry.task.base.BaseTask;
import com.selrono.strawberry.ui.ShopCartView;
import com.selrono.strawberry.util.LogUtil;

public class ShopCartUpdateTask extends BaseTask {

    private ShopCartView shopCartView;
    /**
     * The same model instance is both the source of the request parameters and the argument to
     * updateSuccess.
     */
    private CartItemModel cartItemModel;

    public ShopCartUpdateTask(ShopCartView shopCartView, CartItemModel cartItemModel) {
        this.shopCartView = shopCartView;
        this.cartItemModel = cartItemModel;
    }

    @Override
    public ViewResult getEntity() {
        return null;
    }

    public void request(int index) {
        putParam("x-token", "" + F.user.getToken());
        putParam("userId", "" + F.user.getUserId());
        putParam("itemId", "" + cartItemModel.getItemId());
        putParam("skuId", "" + cartItemModel.getSkuId());
        // The count is read when request runs, so the model must already hold the new quantity at
        // that point.
        putParam("count", "" + cartItemModel.getCartCount());
        request(RequestEnum.POST.getRequestBuilder());
    }

    @Override
    public void doAfter() {

    }

    @Override
    public String getUrl() {
        return "http://203.0.113.1/api/user/cart/count/update";
    }

    @Override
    public void doSuccess(ViewResult mViewResult) throws Exception {
        if (mViewResult != null && mViewResult.isOk()) {
            LogUtil.d("shopCart", "update_success");
            shopCartView.updateSuccess(cartItemModel);
        } else {
            doFail(null);
        }
    }

    @Override
    public void doFail(String msg) {
        LogUtil.d("shopCart", "update_fail");
        // The toast goes through the MainActivity instance returned by getActivity, not through
        // the activity of shopCartView.
        BaseAppCompatActivity.getActivity(MainActivity.class).showToastPic("修改失败", BaseAppCompatActivity.getActivity(MainActivity.class));
        shopCartView.updateFail();
    }
}
