/*
 * Toggles whether the signed-in user follows a plate, starting from an item in a ModuleFragment
 * list. request shows a loading dialog on the running ModuleActivity and POSTs the inverse of the
 * current follow flag. On an ok reply doSuccess tells the fragment the new state for the item at
 * position; any other reply shows a failure toast. doAfter closes the dialog unless that activity
 * is finishing.
 */
package com.selrono.strawberry.task;

import android.content.Intent;
import android.util.Log;

import com.selrono.strawberry.F;
import com.selrono.strawberry.base.BaseAppCompatActivity;
import com.selrono.strawberry.dao.enums.RequestEnum;
import com.selrono.strawberry.service.ViewResult;
import com.selrono.strawberry.task.base.BaseTask;
import com.selrono.strawberry.ui.activity.LoginActivity;
import com.selrono.strawberry.ui.activity.ModuleActivity;
import com.selrono.strawberry.ui.fragment.ModuleFragment;

/**
 * 关注板块
 */
public class InterestTask extends BaseTask {
    private String          pid;//板块id
    /**
     * Position of the item in the list, passed back unchanged to resultInterestTask.
     */
    private int             position;
    /**
     * Follow state before the toggle, not the state being requested.
     */
    private boolean         follow;
    private ModuleFragment  fragment;
    private BaseAppCompatActivity activity;

    public InterestTask(ModuleFragment fragment, String pid, boolean follow, int position) {
        this.fragment = fragment;
        this.pid = pid;
        this.follow = follow;
        this.position = position;
        // Looked up once when the task is built; dialogs and toasts go to this ModuleActivity, not
        // to fragment.getActivity().
        this.activity = BaseAppCompatActivity.getActivity(ModuleActivity.class);
    }

    public void request(int suc) {
        if (F.user == null) {
            fragment.getActivity().startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
        } else {
            putParam("x-token", F.user.getToken());
            putParam("userId", F.user.getUserId() + "");
            putParam("pid", pid + "");
            // Sends the requested state, so follow=true sends "false" (unfollow) and follow=false
            // sends "true".
            putParam("follow", !follow + "");
            Log.e("SubCommentTaskParam: ", "//pid: " + pid + "//UserId: " + F.user.getUserId() + "//follow: " + (!follow) + "");
            activity.showLoadingDialog("关注中请骚等~");
            request(RequestEnum.POST.getRequestBuilder());
        }
    }

    @Override
    public String getUrl() {
        return "http://203.0.113.10/api/user/plate/follow";
    }

    @Override
    public void doSuccess(ViewResult mViewResult) throws Exception {
        if (mViewResult.isRelogin()) {
        }
        //成功----
        if(mViewResult.isOk()){
            // The reported state mirrors what was sent: for example, follow=false with an ok reply
            // calls resultInterestTask(position, true).
            if(follow){
                fragment.resultInterestTask(position,false);
            }else{
                fragment.resultInterestTask(position,true);
            }
        }
        //失败----
        else if(!mViewResult.isOk()){
            activity.showToast("关注失败！");
        }
    }

    @Override
    public void doFail(String error) {
        activity.showToastPic(error, activity);
    }

    @Override
    public void doAfter() {
        // The dialog is dismissed only while the activity is not finishing.
        if(!activity.isFinishing()) {
            activity.dismissLoadingDialog();
        }
    }

    @Override
    public ViewResult getEntity() {
        return null;
    }
}
