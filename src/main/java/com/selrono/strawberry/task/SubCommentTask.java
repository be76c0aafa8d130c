/*
 * Posts a new reply in a comment thread from a SubCommentActivity. request sends nothing unless a
 * user is signed in. When one is, it sends the user id, token, text, level, floor and comment id,
 * plus pid and cuid only when they are set. An ok reply calls the activity's resultCommentTask;
 * other outcomes show toasts, and doAfter closes the loading dialog unless the activity is
 * finishing.
 */
package com.selrono.strawberry.task;

import com.selrono.strawberry.F;
import com.selrono.strawberry.dao.enums.RequestEnum;
import com.selrono.strawberry.service.ViewResult;
import com.selrono.strawberry.task.base.BaseTask;
import com.selrono.strawberry.ui.activity.SubCommentActivity;

public class SubCommentTask extends BaseTask {

    private SubCommentActivity activity;
    private String pid;
    private int level;
    private String text;
    private int floor;
    private String cid;
    long cuid;
    public SubCommentTask(SubCommentActivity activity, String pid, int level, String text, int floor, String cid,long cuid) {
        this.activity = activity;
        this.pid = pid;
        this.level = level;
        this.text = text;
        this.floor = floor;
        this.cid = cid;
        this.cuid=cuid;
    }

    public void request(int reqType) {

        if (F.user != null) {
            putParam("userId", "" + F.user.getUserId());
            putParam("x-token", "" + F.user.getToken());
            // A null pid and a cuid of 0 are left out of the request. cid is always sent: when it
            // is null, string concatenation turns it into the text "null".
            if (pid != null) {
                putParam("pid", pid);
            }
            putParam("level", "" + level);
            putParam("text", text);
            putParam("floor", "" + floor);
            putParam("cid", "" + cid);
            if (cuid!=0) {
                putParam("cuid",""+cuid);
            }
            request(RequestEnum.POST.getRequestBuilder());
        }
    }

    @Override
    public String getUrl() {
        return "http://203.0.113.1/api/user/comment/add";
    }

    @Override
    public void doSuccess(ViewResult mViewResult) throws Exception {

        // The relogin toast does not stop the isOk check, so one reply can produce both this toast
        // and the failure toast.
        if (mViewResult.isRelogin()) {
            activity.showToast("登录过期");
        }
        if (mViewResult.isOk()) {
            activity.resultCommentTask();
        } else {
            activity.showToast("评论失败");
        }
    }

    @Override
    public void doFail(String msg) {
        // The failure text is passed to showToastPic together with the activity.
        activity.showToastPic(msg, activity);
    }

    @Override
    public void doAfter() {
        if (!activity.isFinishing()) {
            activity.dismissLoadingDialog();
        }
    }

    @Override
    public ViewResult getEntity() {
        return null;
    }


}
