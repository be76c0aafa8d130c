/*
 * Fetches one page of plates for a category and hands them to a SendForumsFragment. request puts
 * the optional user id plus cid, page and size into the query and issues a GET through the base
 * task. doSuccess parses the result into a PlatePageModel and either posts its plates to the
 * fragment or toasts that the category has no data. A null result and doFail both go through fail,
 * which shows the request-timeout toast.
 */
package com.selrono.strawberry.task;

import com.selrono.strawberry.F;
import com.selrono.strawberry.R;
import com.selrono.strawberry.dao.domain.community.PlatePageModel;
import com.selrono.strawberry.dao.enums.RequestEnum;
import com.selrono.strawberry.service.ViewResult;
import com.selrono.strawberry.task.base.BaseTask;
import com.selrono.strawberry.ui.fragment.SendForumsFragment;
import com.selrono.strawberry.util.JsonUtil;

public class SendForumsFragmentTask extends BaseTask {

    SendForumsFragment fragment;
    int cid;
    int page;
    int size;

    public SendForumsFragmentTask(SendForumsFragment fragment, int cid, int page, int size){
        this.fragment = fragment;
        this.cid = cid;
        this.page=page;
        this.size=size;
    }


    public void request(int index) {
        // The user id is sent only when someone is logged in; anonymous requests still go out with
        // the other three parameters.
        if (F.user!=null){
            putParam("userId", +F.user.getUserId()+"");
        }
        putParam("cid", cid +"");
        putParam("page",page+"");
        putParam("size", size +"");
        request(RequestEnum.GET.getRequestBuilder());
    }


    @Override
    public void doAfter() {
    }

    @Override
    public String getUrl() {
        return "http://203.0.113.1/api/plates/get";
    }

    @Override
    public ViewResult getEntity() {
        return null;
    }

    @Override
    public void doSuccess(ViewResult mViewResult) throws Exception {
        if (mViewResult!=null){
            PlatePageModel platePageModel = JsonUtil.Json2T(mViewResult.getResult().toString(), PlatePageModel.class);
            // A null or empty plate list both count as no data, so the fragment is never posted an
            // empty list.
            if (platePageModel.getPlates()!=null&&platePageModel.getPlates().size()>0){
                fragment.postPlateModelResult(platePageModel.getPlates());
            }else {
                // The category name is found by using cid as a list index into getCats, so this
                // branch expects cid to be a valid position in that list.
                fragment.showToast("分类（"+platePageModel.getCats().get(cid).getName()+"）没有数据");
            }

        } else {
            fail();
        }
    }

    @Override
    public void doFail(String msg) {
        fail();
    }

    private void fail() {
        fragment.showToastPic(fragment.getString(R.string.request_timeout),fragment.getActivity());
    }
}
