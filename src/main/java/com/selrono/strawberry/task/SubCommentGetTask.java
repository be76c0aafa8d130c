/*
 * Loads a page of replies under one comment and passes them to a SubCommentActivity. request sends
 * the start index, the comment id and the page size as GET parameters, plus ctime when it is
 * non-zero. doSuccess parses the result as a list, posts it when parsing succeeds, and calls
 * postEnd either way. Failures are only logged.
 */
package com.selrono.strawberry.task;

import android.util.Log;

import com.selrono.strawberry.dao.domain.community.SubCommentModel;
import com.selrono.strawberry.dao.enums.RequestEnum;
import com.selrono.strawberry.service.ViewResult;
import com.selrono.strawberry.task.base.BaseTask;
import com.selrono.strawberry.ui.activity.SubCommentActivity;
import com.selrono.strawberry.util.JsonUtil;
import com.selrono.strawberry.util.LogUtil;

import java.util.List;

public class SubCommentGetTask extends BaseTask {

    SubCommentActivity activity;
    String postId;
    int floor;
    long ctime;
    int size;

    public SubCommentGetTask(SubCommentActivity activity, int currentFloor, String postId,long ctime,int size) {
        this.activity = activity;
        this.postId = postId;
        this.floor=currentFloor;
        this.ctime=ctime;
        this.size=size;
    }

    public void request(int reqType) {
        putParam("index", "" + floor);
        putParam("pid", postId);
        // A ctime of 0 leaves the parameter out entirely, so the server receives no ctime value.
        if (ctime != 0) {
            putParam("ctime", "" + ctime);
        }
        putParam("size",""+size);
        request(RequestEnum.GET.getRequestBuilder());
    }

    @Override
    public String getUrl() {
        return "http://203.0.113.1/api/comment/children";
    }

    @Override
    public void doSuccess(ViewResult mViewResult) throws Exception {

        if (mViewResult != null) {

            // Only a null ViewResult is treated as failure here. A non-null one is parsed whatever
            // its ok status, and getResult must be non-null for toString to work.
            List<SubCommentModel> subCommentModel = JsonUtil.Json2List(mViewResult.getResult().toString(), SubCommentModel.class);
            if (subCommentModel != null) {
                activity.postSubCommentsResult(subCommentModel);
            } else {
                LogUtil.e(activity.getClass().getName(), "列表失败");
            }
            // postEnd runs after both a parsed list and an unparsable one, but not on the
            // null-result or doFail paths, which only log.
            activity.postEnd();
        } else {
            fail(null);
        }

    }

    @Override
    public void doFail(String msg) {
        fail(msg);
    }

    @Override
    public void doAfter() {
    }

    @Override
    public ViewResult getEntity() {
        return null;
    }


    /**
     * msg is null when this is called from doSuccess, so the log line ends in "null".
     */
    private void fail(String msg) {
        Log.e("fail", "SubCommentModel get fail" + msg);
    }
}
