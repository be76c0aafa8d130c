/*
 * Loads the detail of one item for ShopCommodityFragment. request sends the item id by GET under a
 * loading dialog on the fragment's ShopCommodityActivity, and doAfter closes it. doSuccess parses
 * the result into an ItemDetailModel, feeds it to the header and the description list, then stores
 * it in the fragment's shopModel field. doFail shows the request-timeout toast.
 */
package com.selrono.strawberry.task;

import com.selrono.strawberry.R;
import com.selrono.strawberry.dao.domain.shop.ItemDetailModel;
import com.selrono.strawberry.dao.enums.RequestEnum;
import com.selrono.strawberry.service.ViewResult;
import com.selrono.strawberry.task.base.BaseTask;
import com.selrono.strawberry.ui.fragment.ShopCommodityFragment;
import com.selrono.strawberry.util.JsonUtil;

public class ShopCommodityTask extends BaseTask {

    private ShopCommodityFragment fragment;
    private long itemId;

    public ShopCommodityTask(ShopCommodityFragment fragment, long itemId) {
        this.fragment = fragment;
        this.itemId = itemId;
    }

    @Override
    public ViewResult getEntity() {
        return null;
    }

    public void request(int index) {
        putParam("itemId", "" + itemId);
        fragment.getShopCommodityActivity().showLoadingDialog(fragment.getShopCommodityActivity().getString(R.string.loading));
        request(RequestEnum.GET.getRequestBuilder());
    }

    @Override
    public void doAfter() {
        fragment.getShopCommodityActivity().dismissLoadingDialog();
    }

    @Override
    public String getUrl() {
        return "http://203.0.113.1/api/item/detail";
    }

    @Override
    public void doSuccess(ViewResult mViewResult) throws Exception {
        // This expects a non-null result with a payload; the parsed model goes to the header
        // first, then its description.
        ItemDetailModel itemDetailModel =JsonUtil.Json2T(mViewResult.getResult().toString(), ItemDetailModel.class);
        fragment.addHeadCommodity(itemDetailModel);
        fragment.postResult(itemDetailModel.getDesc());
        // shopModel is set last, so code reading it during addHeadCommodity or postResult still
        // sees the previous model.
        fragment.shopModel=itemDetailModel;
    }

    @Override
    public void doFail(String msg) {
        fragment.getShopCommodityActivity().showToastPic(fragment.getShopCommodityActivity().getString(R.string.request_timeout), fragment.getShopCommodityActivity());
    }


}
