/*
 * Loads the next batch of comments on a post for ForumsDetailActivity, paged by a time cursor and
 * a size. request sends postId, ctime and size by GET with no user parameters. doSuccess parses a
 * CommentModel list and passes it to postMoreCommentsResult. A null reply shows a fixed failure
 * toast and a transport failure shows its error text, both through fail; a null parse result is
 * only logged.
 */
package com.selrono.strawberry.task;

import com.selrono.strawberry.dao.domain.community.CommentModel;
import com.selrono.strawberry.dao.enums.RequestEnum;
import com.selrono.strawberry.service.ViewResult;
import com.selrono.strawberry.task.base.BaseTask;
import com.selrono.strawberry.ui.activity.ForumsDetailActivity;
import com.selrono.strawberry.util.JsonUtil;
import com.selrono.strawberry.util.LogUtil;

import java.util.List;

/**
 * 加载界面
 */
public class MoreCommentTask extends BaseTask {
    ForumsDetailActivity activity;
    String               postId;
    long                 ctime;
    int                  size;

    public MoreCommentTask(ForumsDetailActivity activity, String postId, long ctime, int size) {
        this.activity = activity;
        this.postId = postId;
        this.ctime = ctime;
        this.size = size;
    }

    public void request(int suc) {
        // postId + "" sends the text "null" when the id is null.
        putParam("postId", postId + "");
        putParam("ctime", ctime + "");
        putParam("size", size + "");
        request(RequestEnum.GET.getRequestBuilder());
    }

    @Override
    public String getUrl() {
        return "http://203.0.113.10/api/post/comment/list";
    }

    @Override
    public void doSuccess(ViewResult mViewResult) throws Exception {
        if (mViewResult != null) {
            List<CommentModel> commentModel = JsonUtil.Json2List(mViewResult.getResult().toString(), CommentModel.class);
            if (commentModel != null) {
                // Results always go to the more-comments callback; this task has no replace mode.
                activity.postMoreCommentsResult(commentModel);
            } else {
                LogUtil.e(activity.getClass().getName(), "列表失败");
            }
        } else {
            fail("请求失败");
        }
    }

    @Override
    public void doFail(String error) {
        fail(error);
    }

    /**
     * Failures only produce a toast; the activity gets no separate failure callback from this
     * task.
     */
    private void fail(String error) {
        activity.showToast(error);
    }

    @Override
    public void doAfter() {

    }

    @Override
    public ViewResult getEntity() {
        return null;
    }
}
