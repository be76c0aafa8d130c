/*
 * Fetches the logged-in user's cart and hands the items to ShopCartView. request sends the token
 * and user id by GET, and does nothing when there is no user or token. doSuccess parses the result
 * as a list of CartItemModel and posts it, posting null when the result or its payload is missing.
 * doFail calls postFail and shows the request-timeout toast.
 */
package com.selrono.strawberry.task;

import com.selrono.strawberry.F;
import com.selrono.strawberry.R;
import com.selrono.strawberry.dao.domain.shop.CartItemModel;
import com.selrono.strawberry.dao.enums.RequestEnum;
import com.selrono.strawberry.service.ViewResult;
import com.selrono.strawberry.task.base.BaseTask;
import com.selrono.strawberry.ui.ShopCartView;
import com.selrono.strawberry.util.JsonUtil;

import java.util.List;

public class ShopCartTask extends BaseTask {

    private ShopCartView shopCartView;

    public ShopCartTask(ShopCartView shopCartView) {
        this.shopCartView = shopCartView;
    }

    @Override
    public ViewResult getEntity() {
        return null;
    }

    public void request(int index) {
        // Without a user or token no request is made and no callback reaches the view, so it keeps
        // whatever state it had.
        if (F.user != null && F.user.getToken() != null) {
            putParam("x-token", F.user.getToken());
            putParam("userId", "" + F.user.getUserId());
            request(RequestEnum.GET.getRequestBuilder());
        }
    }

    @Override
    public void doAfter() {

    }

    @Override
    public String getUrl() {
        return "http://203.0.113.1/api/user/cart/get";
    }

    @Override
    public void doSuccess(ViewResult mViewResult) throws Exception {
        if (mViewResult != null&&mViewResult.getResult()!=null) {
            List<CartItemModel> itemModels = JsonUtil.Json2List(mViewResult.getResult().toString(), CartItemModel.class);
            shopCartView.postResult(itemModels);
        } else {
            // The view receives null here rather than an empty list, so postResult has to accept
            // null.
            shopCartView.postResult(null);
        }
    }

    @Override
    public void doFail(String msg) {
        shopCartView.postFail();
        shopCartView.getActivity().showToastPic(shopCartView.getActivity().getString(R.string.request_timeout), shopCartView.getActivity());
    }
}
