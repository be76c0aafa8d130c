/*
 * Posts a comment for the signed-in user on a forum detail screen and reports the outcome to the
 * ForumsDetailActivity that started it. request either opens the login screen or queues form
 * parameters and sends a POST. doSuccess then calls the activity's resultCommentTask or shows a
 * failure toast, and doFail shows the error text as a picture toast.
 */
package com.selrono.strawberry.task;

import android.content.Intent;

import com.selrono.strawberry.F;
import com.selrono.strawberry.dao.enums.RequestEnum;
import com.selrono.strawberry.service.ViewResult;
import com.selrono.strawberry.task.base.BaseTask;
import com.selrono.strawberry.ui.activity.ForumsDetailActivity;
import com.selrono.strawberry.ui.activity.LoginActivity;

public class CommentTask extends BaseTask {
    private String pid;
    private int level;
    private String text;
    private ForumsDetailActivity activity;
    long         cuid;

    public CommentTask(ForumsDetailActivity activity, String pId, int level, String text,long cuid) {
        this.activity = activity;
        this.pid = pId;
        this.level = level;
        this.text = text;
        this.cuid = cuid;
    }

    public void request(int suc) {
        // With no signed-in user nothing is sent, and the login screen opens instead.
        if (F.user == null) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        } else {
            putParam("userId", F.user.getUserId() + "");
            putParam("x-token", F.user.getToken() + "");
            putParam("cuid", cuid + "");
            // pid is optional: when it is null the parameter is left out entirely rather than sent
            // as text.
            if (pid != null) {
                putParam("pid", pid);
            }
            putParam("level", level + "");
            putParam("text", text);
            request(RequestEnum.POST.getRequestBuilder());
        }
    }

    @Override
    public String getUrl() {
        return "http://203.0.113.10/api/user/comment/add";
    }

    @Override
    public void doSuccess(ViewResult mViewResult) throws Exception {
        // A reply that arrived but is not ok still lands here, so it gets its own toast instead of
        // going through doFail.
        if (mViewResult.isOk()) {
            activity.resultCommentTask();
        }
        else{
            activity.showToast("评论失败！");
        }
    }

    @Override
    public void doFail(String error) {
        activity.showToastPic(error, activity);
    }

    @Override
    public void doAfter() {

    }

    @Override
    public ViewResult getEntity() {
        return null;
    }
}
