/*
 * Loads a page of posts inside one plate for ModulePostsActivity, either appending to the list or
 * replacing it. request sends the plate id as the plate parameter, plus page and size, by GET and
 * with no user parameters. doSuccess parses a PostsModel list and calls postMoreResult when
 * isLoadMore is set, otherwise postResult, then postEnd. A null reply or a transport failure
 * reaches postFail through fail.
 */
package com.selrono.strawberry.task;

import com.selrono.strawberry.dao.domain.community.PostsModel;
import com.selrono.strawberry.dao.enums.RequestEnum;
import com.selrono.strawberry.service.ViewResult;
import com.selrono.strawberry.task.base.BaseTask;
import com.selrono.strawberry.ui.activity.ModulePostsActivity;
import com.selrono.strawberry.util.JsonUtil;
import com.selrono.strawberry.util.LogUtil;

import java.util.List;

/**
 * 加载界面
 */
public class ModulePostsTask extends BaseTask {
    ModulePostsActivity activity;
    int                 page;
    int                 size;
    /**
     * Holds the plate id despite its name; it is sent as the plate parameter.
     */
    String              postId;
    boolean             isLoadMore;

    public ModulePostsTask(ModulePostsActivity activity, int page, int size, String postId, boolean isLoadMore) {
        this.activity = activity;
        this.page = page;
        this.size = size;
        this.postId = postId;
        this.isLoadMore = isLoadMore;
    }

    public void request(int suc) {
        // postId + "" turns a null id into the text "null" rather than leaving the parameter out.
        putParam("plate", postId + "");
        putParam("page", page + "");
        putParam("size", size + "");
        request(RequestEnum.GET.getRequestBuilder());
    }


    @Override
    public String getUrl() {
        return "http://203.0.113.10/api/plate/posts";
    }

    @Override
    public void doSuccess(ViewResult mViewResult) throws Exception {
        if (mViewResult != null) {
            List<PostsModel> communityModel = JsonUtil.Json2List(mViewResult.getResult().toString(), PostsModel.class);
            if (communityModel != null) {
                //加载更多模式！
                if (isLoadMore) {
                    activity.postMoreResult(communityModel);
                } else {
                    activity.postResult(communityModel);
                }
            } else {
                LogUtil.e(activity.getClass().getName(), "列表失败");
            }
            // Runs whenever a reply arrived, including when parsing gave null and only a log line
            // was written.
            activity.postEnd();
        } else {
            // A missing reply is mapped to postFail with an empty message.
            fail("");
        }
    }

    @Override
    public void doFail(String error) {
        fail(error);
    }

    private void fail(String error) {
        activity.postFail(error);
    }

    @Override
    public void doAfter() {

    }

    @Override
    public ViewResult getEntity() {
        return null;
    }
}
