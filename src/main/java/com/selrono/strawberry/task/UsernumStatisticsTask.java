/*
 * Posts a request to increase a chat user count for the user id buid, sending the signed-in user's
 * token and id alongside. The outcome is only logged: success and failure each write one debug
 * line, and nothing is shown to the user. The task holds no activity reference.
 */
package com.selrono.strawberry.task;

import com.selrono.strawberry.F;
import com.selrono.strawberry.dao.enums.RequestEnum;
import com.selrono.strawberry.service.ViewResult;
import com.selrono.strawberry.task.base.BaseTask;
import com.selrono.strawberry.util.LogUtil;

public class UsernumStatisticsTask extends BaseTask {
    private long buid;
    public UsernumStatisticsTask(long buid) {
        this.buid = buid;
    }

    public void request(int reqType) {
        // F.user must be non-null, since its token and id are read without a check.
        putParam("x-token", "" + F.user.getToken());
        putParam("userId", "" + F.user.getUserId());
        putParam("buid", "" + buid);
        request(RequestEnum.POST.getRequestBuilder());
    }

    @Override
    public String getUrl() {
        return "http://203.0.113.1/api/user/strawberry/chat/usernum/increase";
    }

    @Override
    public void doSuccess(ViewResult mViewResult) throws Exception {
        LogUtil.d_msg("UsernumStatisticsTask_success");
    }

    @Override
    public void doFail(String msg) {
        LogUtil.d_msg("UsernumStatisticsTask_fail");
    }

    @Override
    public void doAfter() {
    }

    @Override
    public ViewResult getEntity() {
        return null;
    }
}
