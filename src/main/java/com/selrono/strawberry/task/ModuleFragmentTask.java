/*
 * Fetches one page of plates for ModuleFragment, optionally filtered by category. Unlike the
 * sibling tasks, request here takes no argument. It sends userId when signed in, cid only when
 * non-zero, then page and size by GET. doSuccess passes a non-empty plate list from PlatePageModel
 * to postPlateModelResult and shows a toast otherwise. A null reply or a transport failure goes to
 * postFail.
 */
package com.selrono.strawberry.task;

import com.selrono.strawberry.F;
import com.selrono.strawberry.dao.domain.community.PlatePageModel;
import com.selrono.strawberry.dao.enums.RequestEnum;
import com.selrono.strawberry.service.ViewResult;
import com.selrono.strawberry.task.base.BaseTask;
import com.selrono.strawberry.ui.fragment.ModuleFragment;
import com.selrono.strawberry.util.JsonUtil;

/**
 * 加载界面
 */
public class ModuleFragmentTask extends BaseTask {
    ModuleFragment fragment;
    int            cid;
    int            page;
    int            size;

    public ModuleFragmentTask(ModuleFragment fragment, int cid, int page, int size) {
        this.fragment = fragment;
        this.cid = cid;
        this.page = page;
        this.size = size;
    }

    public void request() {
        if (F.user != null) {
            putParam("userId", F.user.getUserId() + "");
        }
        // A cid of 0 means no category filter, so the parameter is left out; for example, cid=0,
        // page=1, size=20 sends only userId (if signed in), page and size.
        if (cid != 0) {
            putParam("cid", cid + "");
        }
        putParam("page", page + "");
        putParam("size", size + "");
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
            // An empty list is treated the same as a null one: the fragment gets a toast, not an
            // empty result.
            if (platePageModel.getPlates() != null && platePageModel.getPlates().size() > 0) {
                fragment.postPlateModelResult(platePageModel.getPlates());
            } else {
                fragment.showToast("没有数据");
            }
        } else {
            // A null reply gets a fixed message, while a transport failure passes its own error
            // text to postFail.
            fragment.postFail("请求失败");
        }
    }

    @Override
    public void doFail(String error) {
        fragment.postFail(error);
    }

    @Override
    public void doAfter() {

    }

    @Override
    public ViewResult getEntity() {
        return null;
    }
}
