/*
 * Loads one page of the shop home screen for ShopMallFragment: the navigation header and the item
 * list for a category. request sends catId, page and num by GET. doSuccess parses an ItemListModel
 * and posts navs and items separately, logging each missing part instead of failing. Both the
 * success path and fail call postEnd, and fail then shows the request-timeout toast.
 */
package com.selrono.strawberry.task;

import com.selrono.strawberry.R;
import com.selrono.strawberry.dao.domain.shop.ItemListModel;
import com.selrono.strawberry.dao.enums.RequestEnum;
import com.selrono.strawberry.service.ViewResult;
import com.selrono.strawberry.task.base.BaseTask;
import com.selrono.strawberry.ui.fragment.ShopMallFragment;
import com.selrono.strawberry.util.JsonUtil;
import com.selrono.strawberry.util.LogUtil;

public class ShopMallTask extends BaseTask {

    ShopMallFragment fragment;
    /**
     * page and num go to the server as given; this class does not check their range.
     */
    int catId;
    int page;
    int num;


    public ShopMallTask(ShopMallFragment fragment, int catId, int page, int num) {
        this.fragment = fragment;
        this.catId = catId;
        this.page = page;
        this.num = num;
    }

    @Override
    public ViewResult getEntity() {
        return null;
    }

    public void request(int index) {
        putParam("catId", catId + "");
        putParam("page", page + "");
        putParam("num", num + "");
        request(RequestEnum.GET.getRequestBuilder());
    }

    @Override
    public void doAfter() {
    }

    @Override
    public String getUrl() {
        return "http://203.0.113.1/api/item/list";
    }

    @Override
    public void doSuccess(ViewResult mViewResult) throws Exception {
        if (mViewResult != null) {
            ItemListModel mItemListModel = JsonUtil.Json2T(mViewResult.getResult().toString(), ItemListModel.class);
            // Header and list are handled on their own: a reply with items but no navs still fills
            // the list, and the reverse.
            if (mItemListModel.getNavs() != null) {
                LogUtil.d(fragment.getClass().getName(),"商城首页获取头部信息成功");
                fragment.postHeadView(mItemListModel.getNavs());
            }else {
                LogUtil.e(fragment.getClass().getName(),"商城首页获取头部信息失败");
            }
            if (mItemListModel.getItems() != null) {
                LogUtil.d(fragment.getClass().getName(),"商城首页获取商品列表成功");
                fragment.postResult(mItemListModel.getItems());
            }else {
                LogUtil.e(fragment.getClass().getName(),"商城首页获取商品列表失败");
            }
            // postEnd runs whether or not either part arrived, so the fragment gets the end signal
            // even when both were missing.
            fragment.postEnd();

        } else {
            fail();
        }
    }

    @Override
    public void doFail(String msg) {
        fail();
    }

    /**
     * fail calls postEnd before the toast, in step with the success path.
     */
    private void fail() {
        fragment.postEnd();
        fragment.showToastPic(fragment.getActivity().getString(R.string.request_timeout), fragment.getActivity());
    }
}
