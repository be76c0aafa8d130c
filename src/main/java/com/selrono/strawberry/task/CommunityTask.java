/*
 * Loads one page of community posts for CommunityFragment, using a time cursor and a page size.
 * request sends userId only when someone is signed in, then ctime and size by GET. doSuccess
 * parses the result into a PostsModel list and either appends it (isLoadMore) or replaces the
 * fragment's list. It then calls postEnd whenever a reply arrived. A null reply and a transport
 * failure both reach fragment.postFail, and doAfter dismisses the loading dialog of the running
 * MainActivity.
 */
package com.selrono.strawberry.task;

import com.selrono.strawberry.F;
import com.selrono.strawberry.MainActivity;
import com.selrono.strawberry.base.BaseAppCompatActivity;
import com.selrono.strawberry.dao.domain.community.PostsModel;
import com.selrono.strawberry.dao.enums.RequestEnum;
import com.selrono.strawberry.service.ViewResult;
import com.selrono.strawberry.task.base.BaseTask;
import com.selrono.strawberry.ui.fragment.CommunityFragment;
import com.selrono.strawberry.util.JsonUtil;
import com.selrono.strawberry.util.LogUtil;

import java.util.List;

/**
 * 加载界面
 */
public class CommunityTask extends BaseTask {
    CommunityFragment fragment;
    /**
     * Cursor sent as ctime; numbers become strings by concatenation, so a cursor of 0 is sent as
     * "0".
     */
    long              ctime;
    int               size;
    /**
     * Chooses between appending to the fragment's list (postMoreResult) and replacing it
     * (postResult).
     */
    boolean           isLoadMore;

    public CommunityTask(CommunityFragment fragment, long ctime, int size, boolean isLoadMore) {
        this.fragment = fragment;
        this.ctime = ctime;
        this.size = size;
        this.isLoadMore = isLoadMore;
    }

    public void request(int suc) {
        if (F.user != null) {
            putParam("userId", F.user.getUserId() + "");
        }
        putParam("ctime", ctime + "");
        putParam("size", size + "");
        request(RequestEnum.GET.getRequestBuilder());
    }

    @Override
    public String getUrl() {
        return "http://203.0.113.10/api/post/get";
    }

    @Override
    public void doSuccess(ViewResult mViewResult) throws Exception {
        if (mViewResult != null) {
            List<PostsModel> postsModels = JsonUtil.Json2List(mViewResult.getResult().toString(), PostsModel.class);
            // A null list is only logged; postEnd below still runs in that case.
            if (postsModels != null) {
                //加载更多模式！
                if (isLoadMore) {
                    fragment.postMoreResult(postsModels);
                } else {
                    fragment.postResult(postsModels);
                }
            } else {
                LogUtil.e(fragment.getClass().getName(), "列表失败");
            }
            fragment.postEnd();
        } else {
            // A missing reply is reported with an empty error message.
            fail("");
        }
    }

    @Override
    public void doFail(String error) {
        fail(error);
    }

    private void fail(String error) {
        fragment.postFail(error);
    }

    @Override
    public void doAfter() {
        // The dialog is dismissed through the MainActivity instance looked up here, not through
        // the fragment.
        BaseAppCompatActivity.getActivity(MainActivity.class).dismissLoadingDialog();
    }

    @Override
    public ViewResult getEntity() {
        return null;
    }
}
