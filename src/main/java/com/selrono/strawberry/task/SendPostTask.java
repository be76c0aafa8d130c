/*
 * Submits a new forum post from SendForums2Activity as a JSON body. request sends a logged-out
 * user to LoginActivity instead of posting; otherwise it attaches the token and user id as headers
 * and serialises the PostParam. doSuccess reports the outcome through resultSendPost and toasts
 * the server error or an expired login, and doFail reports false with the failure message.
 */
package com.selrono.strawberry.task;

import android.content.Intent;

import com.selrono.strawberry.F;
import com.selrono.strawberry.dao.domain.community.PostParam;
import com.selrono.strawberry.service.ViewResult;
import com.selrono.strawberry.task.base.BaseJsonTask;
import com.selrono.strawberry.ui.activity.LoginActivity;
import com.selrono.strawberry.ui.activity.SendForums2Activity;
import com.selrono.strawberry.util.JsonUtil;

public class SendPostTask extends BaseJsonTask {

    private SendForums2Activity activity;
    PostParam postParam;

    public SendPostTask(SendForums2Activity activity, PostParam postParam) {
        this.activity = activity;
        this.postParam = postParam;
    }

    @Override
    public ViewResult getEntity() {
        return null;
    }

    public void request() {
        // With no user the post is dropped, not kept; it has to be sent again after login.
        if (F.user == null) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return;
        } else {
            putHeader("x-token", F.user.getToken());
            putHeader2("userId", F.user.getUserId() + "");
        }
        request(JsonUtil.Object2Json(postParam));
    }

    @Override
    public void doSuccess(ViewResult mViewResult) throws Exception {
        // A null result is ignored, so resultSendPost is not called at all in that case.
        if (mViewResult != null) {
            if (mViewResult.isOk()) {
                activity.resultSendPost(true);
            } else {
                activity.resultSendPost(false);
                activity.showToast("发帖失败！" + mViewResult.getErrorMsg());
            }
            // The re-login check runs after the ok/failed branch, so one reply can raise both the
            // failure toast and the re-login toast.
            if (mViewResult.isRelogin()) {
                activity.showToast("登录过期，请重新登录！");
            }
        }
    }

    @Override
    public void doFail(String msg) {
        activity.resultSendPost(false);
        activity.showToast("访问错误！" + msg);
    }

    @Override
    public String getUrl() {
        return "http://203.0.113.1/api/user/post/add";
    }


}
