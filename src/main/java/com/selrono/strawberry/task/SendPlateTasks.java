/*
 * Loads the category tabs for SendForums1Activity. request shows a loading dialog and sends cid as
 * a GET parameter, and doAfter closes the dialog. doSuccess parses the result into a
 * PlatePageModel and passes its categories to postTabView, or toasts a failure when none came
 * back. A null result or doFail shows the request-timeout toast.
 */
package com.selrono.strawberry.task;

import com.selrono.strawberry.R;
import com.selrono.strawberry.dao.domain.community.PlatePageModel;
import com.selrono.strawberry.dao.enums.RequestEnum;
import com.selrono.strawberry.service.ViewResult;
import com.selrono.strawberry.task.base.BaseTask;
import com.selrono.strawberry.ui.activity.SendForums1Activity;
import com.selrono.strawberry.util.JsonUtil;

public class SendPlateTasks extends BaseTask {

    SendForums1Activity activity;
    int cid;

    public SendPlateTasks(SendForums1Activity acticity, int catId){
        this.activity = acticity;
        this.cid = catId;
    }



    public void request(int index) {
        // The dialog opened here is closed in doAfter; nothing else in this class dismisses it.
        activity.showLoadingDialog("正在加载...");
        putParam("cid", cid +"");
        request(RequestEnum.GET.getRequestBuilder());
    }


    @Override
    public void doAfter() {
        activity.dismissLoadingDialog();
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
            // Only a null category list is treated as a failure; an empty list is still passed to
            // postTabView.
            if (platePageModel.getCats()!=null){
                activity.postTabView(platePageModel.getCats());
            }else {
                activity.showToast("导航信息获取失败");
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
        activity.showToastPic(activity.getString(R.string.request_timeout),activity);
    }
}
