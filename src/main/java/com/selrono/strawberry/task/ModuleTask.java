/*
 * Fetches the category tabs for ModuleActivity from the same endpoint ModuleFragmentTask uses.
 * request sends userId when signed in and always sends cid. doSuccess passes the cats list of the
 * parsed PlatePageModel to postTabView, or shows a toast when that list is null. A null reply and
 * a transport failure both show the timeout string resource.
 */
package com.selrono.strawberry.task;

import com.selrono.strawberry.F;
import com.selrono.strawberry.R;
import com.selrono.strawberry.dao.domain.community.PlatePageModel;
import com.selrono.strawberry.dao.enums.RequestEnum;
import com.selrono.strawberry.service.ViewResult;
import com.selrono.strawberry.task.base.BaseTask;
import com.selrono.strawberry.ui.activity.ModuleActivity;
import com.selrono.strawberry.util.JsonUtil;

/**
 * 加载界面
 */
public class ModuleTask extends BaseTask {
    ModuleActivity activity;
    int            catId;

    public ModuleTask(ModuleActivity acticity, int catId) {
        this.activity = acticity;
        this.catId = catId;
    }

    public void request(int suc) {
        if (F.user != null) {
            putParam("userId", F.user.getUserId() + "");
        }
        // Unlike ModuleFragmentTask, cid is sent here even when it is 0.
        putParam("cid", catId + "");
        request(RequestEnum.GET.getRequestBuilder());
    }

    @Override
    public String getUrl() {
        return "http://203.0.113.10/api/plates/get";
    }

    @Override
    public void doSuccess(ViewResult mViewResult) throws Exception {
        if (mViewResult != null) {
            PlatePageModel platePageModel = JsonUtil.Json2T(mViewResult.getResult().toString(), PlatePageModel.class);
            // Only cats is read from the page model; any plates list in the same reply is ignored
            // here.
            if (platePageModel.getCats() != null) {
                activity.postTabView(platePageModel.getCats());
            } else {
                activity.showToast("导航信息获取失败");
            }
        } else {
            fail();
        }
    }

    @Override
    public void doFail(String error) {
        fail();
    }

    /**
     * Both failure kinds show the same message; the error text passed to doFail is discarded.
     */
    private void fail() {
        activity.showToastPic(activity.getString(R.string.request_timeout), activity);
    }

    @Override
    public void doAfter() {

    }

    @Override
    public ViewResult getEntity() {
        return null;
    }
}
