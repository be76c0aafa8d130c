/*
 * Adds a quantity of one SKU of an item to the logged-in user's cart by POST, sending token, user
 * id, item id, sku id and count. On success it toasts and sets the static
 * ShopCartView.ShopCartIsChange flag, marking the cart as changed. On a server-side error or a
 * failed request it subtracts count from the static ShopCommodityActivity.SHOP_STORAGE_COUNT,
 * which the code treats as a rollback.
 */
package com.selrono.strawberry.task;

import com.selrono.strawberry.F;
import com.selrono.strawberry.dao.enums.RequestEnum;
import com.selrono.strawberry.service.ViewResult;
import com.selrono.strawberry.task.base.BaseTask;
import com.selrono.strawberry.ui.ShopCartView;
import com.selrono.strawberry.ui.activity.ShopCommodityActivity;

public class ShopCartAddTask extends BaseTask {

    private ShopCommodityActivity activity;
    private long itemId;
    private long skuId;
    private int count;

    public ShopCartAddTask(ShopCommodityActivity activity, long itemId, long skuId, int count) {
        this.activity = activity;
        this.itemId = itemId;
        this.skuId = skuId;
        this.count = count;
    }

    @Override
    public ViewResult getEntity() {
        return null;
    }

    public void request(int index) {
        // F.user is read without a null check, so this task is only meant to start for a logged-in
        // user.
        putParam("x-token", "" + F.user.getToken());
        putParam("userId", "" + F.user.getUserId());
        putParam("itemId", "" + itemId);
        putParam("skuId", "" + skuId);
        putParam("count", "" + count);
        request(RequestEnum.POST.getRequestBuilder());
    }

    @Override
    public void doAfter() {
    }

    @Override
    public String getUrl() {
        return "http://203.0.113.1/api/user/cart/add";
    }

    @Override
    public void doSuccess(ViewResult mViewResult) throws Exception {
        if (mViewResult != null) {
            if (mViewResult.isOk()) {
                activity.showToast("添加购物车成功");
                ShopCartView.ShopCartIsChange = true;
            } else {
                //业务错误回滚
                ShopCommodityActivity.SHOP_STORAGE_COUNT -= count;
                activity.showToastLong("" + mViewResult.getErrorMsg());
            }
        } else {
            // A null result takes the same path as a failed request, including the counter
            // rollback.
            doFail(null);
        }
    }

    @Override
    public void doFail(String msg) {
        //请求失败回滚
        ShopCommodityActivity.SHOP_STORAGE_COUNT -= count;
        activity.showToast("添加购物车失败");
    }
}
