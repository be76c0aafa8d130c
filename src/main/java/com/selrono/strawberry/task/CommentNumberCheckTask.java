/*
 * Asks the server whether the current user has reached the comment limit and passes the boolean
 * back to the calling screen. ForumsDetailActivity and SubCommentActivity receive
 * resultNumberCheck, and any other Context receives nothing.
 */
package com.selrono.strawberry.task;

import android.content.Context;
import android.util.Log;

import com.selrono.strawberry.F;
import com.selrono.strawberry.base.BaseAppCompatActivity;
import com.selrono.strawberry.dao.enums.RequestEnum;
import com.selrono.strawberry.service.ViewResult;
import com.selrono.strawberry.task.base.BaseTask;
import com.selrono.strawberry.ui.activity.ForumsDetailActivity;
import com.selrono.strawberry.ui.activity.SubCommentActivity;

import org.json.JSONObject;

public class CommentNumberCheckTask extends BaseTask {
    Context context;

    public CommentNumberCheckTask(Context context) {
        this.context=context;
    }
    /**
     * Assumes F.user is set; the token is sent without a string prefix, unlike userId.
     */
    public void request(int tag) {
        putParam("userId",""+F.user.getUserId());
        putParam("x-token",F.user.getToken());
        request(RequestEnum.POST.getRequestBuilder());
    }

    @Override
    public String getUrl() {
        return "http://203.0.113.10/api/user/strawberry/comment/user/check";
    }

    @Override
    public void doSuccess(ViewResult mViewResult) throws Exception {
        if (mViewResult != null&&mViewResult.getResult()!=null) {
            JSONObject jsonObject= new JSONObject(mViewResult.getResult().toString());
            // A result such as {"limit":false} ends in resultNumberCheck(false). A missing or
            // non-boolean limit makes getBoolean throw JSONException out of doSuccess.
            boolean limit=jsonObject.getBoolean("limit");
            returnToken(limit);

        } else {
            // With no result, no screen is called back; the log line is written only for
            // ForumsDetailActivity.
            if(context instanceof ForumsDetailActivity){
                Log.e("CommentNumberCheckTask2","mViewResult is null");
            }
        }
    }
    /**
     * The two type checks are independent, so a Context matching neither is silently skipped.
     */
    public void returnToken(Boolean limit){
        if(context instanceof ForumsDetailActivity){
                ((ForumsDetailActivity)context).resultNumberCheck(limit);
        }
        if(context instanceof SubCommentActivity){
            ((SubCommentActivity)context).resultNumberCheck(limit);
        }
    }
    @Override
    public void doFail(String msg) {
        fail();
    }
    /**
     * The cast throws ClassCastException if context is not a BaseAppCompatActivity.
     */
    private void fail() {
        ((BaseAppCompatActivity) context).showToast("获取评论次数失败！");
    }
    @Override
    public void doAfter() {

    }

    @Override
    public ViewResult getEntity() {
        return null;
    }
}
