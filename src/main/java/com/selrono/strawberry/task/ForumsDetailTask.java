/*
 * Loads the detail page of one post for ForumsDetailActivity, paged by a time cursor and a size.
 * request adds userId when signed in, shows a loading dialog and then sends a GET. doSuccess
 * parses a PostDetailPageModel and passes it to postResult. A null reply or a transport failure
 * goes to fail, which reports postFail and closes the dialog.
 */
package com.selrono.strawberry.task;

import com.selrono.strawberry.F;
import com.selrono.strawberry.dao.domain.community.PostDetailPageModel;
import com.selrono.strawberry.dao.enums.RequestEnum;
import com.selrono.strawberry.service.ViewResult;
import com.selrono.strawberry.task.base.BaseTask;
import com.selrono.strawberry.ui.activity.ForumsDetailActivity;
import com.selrono.strawberry.util.JsonUtil;
import com.selrono.strawberry.util.LogUtil;

/**
 * 加载界面
 */
public class ForumsDetailTask extends BaseTask {
    ForumsDetailActivity activity;
    String               postId;
    long                 ctime;
    int                  size;

    public ForumsDetailTask(ForumsDetailActivity activity, String postId, long ctime, int size) {
        this.activity = activity;
        this.postId = postId;
        this.ctime = ctime;
        this.size = size;
    }

    public void request(int suc) {
        if (F.user != null) {
            putParam("userId", F.user.getUserId() + "");
        }
        putParam("postId", postId);
        putParam("ctime", ctime + "");
        putParam("size", size + "");
        // The dialog opens before the request is sent; in this class only fail closes it, while
        // doSuccess and doAfter leave it open.
        activity.showLoadingDialog("正在加载");
        request(RequestEnum.GET.getRequestBuilder());
    }

    @Override
    public String getUrl() {
        return "http://203.0.113.10/api/post/detail";
    }

    @Override
    public void doSuccess(ViewResult mViewResult) throws Exception {
        if (mViewResult != null) {
            PostDetailPageModel postDetailPageModel = JsonUtil.Json2T(mViewResult.getResult().toString(), PostDetailPageModel.class);
            // A null model is only logged; the activity then gets neither postResult nor postFail.
            if (postDetailPageModel != null) {
                activity.postResult(postDetailPageModel);
            } else {
                LogUtil.e(activity.getClass().getName(), "列表失败");
            }
        } else {
            fail("mViewResult is null");
        }
    }

    @Override
    public void doFail(String error) {
        fail(error);
    }

    /**
     * The activity is told of the failure before the dialog is closed.
     */
    private void fail(String error) {
        activity.postFail(error);
        activity.dismissLoadingDialog();
    }

    @Override
    public void doAfter() {

    }

    @Override
    public ViewResult getEntity() {
        return null;
    }
}
