/*
 * Sends a like or unlike for one sub-comment. When no user is signed in, request opens the login
 * screen and sends nothing. Otherwise it posts the user id, token, comment id and a like flag, and
 * shows a loading dialog that doAfter closes unless the activity is finishing. Results are shown
 * only as toasts for relogin and failure.
 */
package com.selrono.strawberry.task;

import android.content.Intent;

import com.selrono.strawberry.F;
import com.selrono.strawberry.dao.enums.RequestEnum;
import com.selrono.strawberry.service.ViewResult;
import com.selrono.strawberry.task.base.BaseTask;
import com.selrono.strawberry.ui.activity.LoginActivity;
import com.selrono.strawberry.ui.activity.SubCommentActivity;

public class SubCommentLikeTask extends BaseTask {
    private SubCommentActivity activity;
    private boolean like;
    private String cid;
    private int likes;
    private int position;

    public SubCommentLikeTask(SubCommentActivity activity, int likes, String cid, boolean like, int position) {
        this.activity = activity;
        this.cid = cid;
        this.like = like;
        this.likes = likes;
        this.position = position;
    }

    public void request(int reqType) {
        if (F.user == null) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        } else {
            putParam("userId", "" + F.user.getUserId());
            putParam("x-token", "" + F.user.getToken());
            putParam("cid", "" + cid);
            if (like) {
                // Both branches send the negation of the like field: like true sends "false", and
                // like false sends "true".
                putParam("like", (like ? false : true) + "");
            } else {
                putParam("like", (like ? false : true) + "");
            }
            activity.showLoadingDialog("操作中");
            request(RequestEnum.POST.getRequestBuilder());
        }
    }


    @Override
    public String getUrl() {
        return "http://203.0.113.1/api/user/comment/like";
    }

    @Override
    public void doSuccess(ViewResult mViewResult) throws Exception {
        // A relogin reply only shows a toast; the isOk check below still runs.
        if (mViewResult.isRelogin()) {
            activity.showToast("isReLogin: true");
        }

        if (mViewResult.isOk()) {
            if (like) {

            }
        } else if (!mViewResult.isOk()) {
            activity.showToast("请求失败！");
        }
    }

    @Override
    public void doFail(String msg) {
        activity.showToast("请求失败" + msg);
    }

    @Override
    public void doAfter() {
        // The dialog is left alone once the activity is finishing.
        if (!activity.isFinishing()) {
            activity.dismissLoadingDialog();
        }
    }

    @Override
    public ViewResult getEntity() {
        return null;
    }


}
