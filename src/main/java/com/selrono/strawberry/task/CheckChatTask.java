/*
 * Queries the same chat-limit endpoint as ChatNumberCheckTask, but maps the result into
 * UserNumModel and reports its limit flag to ChatActivity through isLinmit. The error paths only
 * choose which message goes to zhangxunFail.
 */
package com.selrono.strawberry.task;

import com.selrono.strawberry.F;
import com.selrono.strawberry.dao.domain.user.UserNumModel;
import com.selrono.strawberry.dao.enums.RequestEnum;
import com.selrono.strawberry.hxchat.others.ChatActivity;
import com.selrono.strawberry.service.ViewResult;
import com.selrono.strawberry.task.base.BaseTask;
import com.selrono.strawberry.util.JsonUtil;

public class CheckChatTask extends BaseTask {
    private ChatActivity activity;
    private long Tuid;

    public CheckChatTask(ChatActivity activity, long Tuid) {
        this.activity = activity;
        this.Tuid = Tuid;
    }

    public void request(int tag) {
        // With no F.user nothing is sent, and ChatActivity never hears back.
        if (F.user != null) {
            putParam("userId", "" + F.user.getUserId());
            putParam("x-token", F.user.getToken());
            request(RequestEnum.POST.getRequestBuilder());
        }
    }

    @Override
    public String getUrl() {
        return "http://203.0.113.10/api/user/strawberry/chat/user/check";
    }

    @Override
    public void doSuccess(ViewResult mViewResult) throws Exception {
        if (mViewResult != null && mViewResult.getResult() != null) {
            // The payload is converted to text and mapped into UserNumModel, and only its isLimit
            // value reaches the activity.
            UserNumModel userNumModel = JsonUtil.Json2T(mViewResult.getResult().toString(), UserNumModel.class);
            activity.isLinmit(userNumModel.isLimit());
        } else {
            // The server's errorMsg is preferred; a null response or a missing message falls back
            // to the fixed text.
            if (mViewResult != null && mViewResult.getErrorMsg() != null) {
                zhangxunFail("" + mViewResult.getErrorMsg());
            } else {
                zhangxunFail("数据异常");

            }

        }
    }

    private void zhangxunFail(String s) {
    }

    @Override
    public void doFail(String msg) {

    }

    private void fail(String msg) {

    }

    @Override
    public void doAfter() {
    }

    @Override
    public ViewResult getEntity() {
        return null;
    }

}
