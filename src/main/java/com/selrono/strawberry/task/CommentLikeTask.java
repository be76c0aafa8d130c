/*
 * Toggles the current user's like on one comment in a ReplyAdapter list. With no user it opens
 * LoginActivity and sends nothing. Otherwise it posts the user id, token, comment id and the
 * opposite of the current like state while a dialog is shown. On an ok reply it rewrites the
 * adapter row at position from the counts captured at construction, redraws the list, and tells
 * the activity the new state through resultLikeTask.
 */
package com.selrono.strawberry.task;

import android.content.Intent;

import com.selrono.strawberry.F;
import com.selrono.strawberry.adapter.listview.ReplyAdapter;
import com.selrono.strawberry.dao.enums.RequestEnum;
import com.selrono.strawberry.service.ViewResult;
import com.selrono.strawberry.task.base.BaseTask;
import com.selrono.strawberry.ui.activity.LoginActivity;

public class CommentLikeTask extends BaseTask {
    private ReplyAdapter adapter;
    private String cid;
    /**
     * The like state before the tap; the request and the update both invert it.
     */
    private boolean like;
    /**
     * The count before the tap, used as the base for the new count rather than the row's current
     * value.
     */
    private int likes;
    private int position;

    public CommentLikeTask(ReplyAdapter adapter, int likes, String cid, boolean like, int position) {
        this.adapter = adapter;
        this.cid = cid;
        this.like = like;
        this.likes = likes;
        this.position = position;
    }

    public void request(int tag) {
        if (F.user == null) {
            Intent i = new Intent(adapter.getActivity(), LoginActivity.class);
            adapter.getActivity().startActivity(i);
        } else {
            putParam("userId", "" + F.user.getUserId());
            putParam("x-token", "" + F.user.getToken());
            putParam("cid", "" + cid);
            // Either branch sends the inverse of like; for example, like true sends "false",
            // meaning remove the like.
            if (like) {
                putParam("like", like ? "false" : "true");
            } else {
                putParam("like", like ? "false" : "true");
            }
            adapter.getActivity().showLoadingDialog("操作中");
            request(RequestEnum.POST.getRequestBuilder());
        }

    }

    @Override
    public String getUrl() {
        return "http://203.0.113.10/api/user/comment/like";
    }

    @Override
    public void doSuccess(ViewResult mViewResult) throws Exception {

        // A relogin flag only shows a toast, and the rest of the response is still processed.
        if (mViewResult.isRelogin()) {
            adapter.getActivity().showToast("isReLogin: true");
        }
        if (mViewResult.isOk()) {
            // Example: likes 5 and like true leave the row at 4 and unliked, while like false
            // leaves it at 6 and liked. position must still index commentLists, or get throws.
            if (like) {
                adapter.getActivity().resultLikeTask(position, false);
                adapter.commentLists.get(position).setLikes(likes - 1);
                adapter.commentLists.get(position).setLiked(false);
                adapter.notifyDataSetChanged();
            } else {
                adapter.getActivity().resultLikeTask(position, true);
                adapter.commentLists.get(position).setLikes(likes + 1);
                adapter.commentLists.get(position).setLiked(true);
                adapter.notifyDataSetChanged();

            }
        } else {
            if (!mViewResult.isOk()) {
                adapter.getActivity().showToast("请求失败！");
            }
        }
    }

    @Override
    public void doFail(String msg) {
        adapter.getActivity().showToastPic(msg, adapter.getActivity());
    }

    @Override
    public void doAfter() {
        // Skips the dismiss when the activity is already finishing, so its dialog is not touched
        // while the screen is closing.
        if (!adapter.getActivity().isFinishing()) {
            adapter.getActivity().dismissLoadingDialog();
        }
    }

    @Override
    public ViewResult getEntity() {
        return null;
    }
}
