/*
 * Sends a UserDo's profile changes to the server. On success it tells the main screen's own
 * fragment about the update and closes the calling activity. request always sends the token and
 * user id from the UserDo, and adds each other field only when it is set or differs from F.user.
 * Failure paths only show a toast, and doAfter closes the loading dialog.
 */
package com.selrono.strawberry.task;

import com.selrono.strawberry.F;
import com.selrono.strawberry.MainActivity;
import com.selrono.strawberry.base.BaseAppCompatActivity;
import com.selrono.strawberry.dao.domain.user.UserDo;
import com.selrono.strawberry.dao.enums.RequestEnum;
import com.selrono.strawberry.service.ViewResult;
import com.selrono.strawberry.task.base.BaseTask;

public class UserInfoUpdateTask extends BaseTask {
    private BaseAppCompatActivity activity;
    private UserDo userDo;

    public UserInfoUpdateTask(BaseAppCompatActivity activity, UserDo userDo) {
        this.activity = activity;
        this.userDo = userDo;
    }

    public void request(int reqType) {
        putParam("x-token", userDo.getToken());
        putParam("userId", "" + userDo.getUserId());
        // The nick is sent only when it differs from F.user's nick. userDo.getNick() must be
        // non-null and F.user must be set, or this line throws.
        if (!userDo.getNick().equals(F.user.getNick()))
            putParam("nick", userDo.getNick());
        // The face is sent only when it is non-null and non-empty. birth and the fields below are
        // sent only when non-zero.
        if (userDo.getFace() != null && !userDo.getFace().equals("")) {
            putParam("face", userDo.getFace());
        }
        if (userDo.getBirth() != 0)
            putParam("birth", "" + userDo.getBirth());
        // Province, city and area codes travel together: a non-zero proCode sends all three, even
        // when cityCode or areaCode is 0.
        if (userDo.getProCode() != 0) {
            putParam("proCode", "" + userDo.getProCode());
            putParam("cityCode", "" + userDo.getCityCode());
            putParam("areaCode", "" + userDo.getAreaCode());
        }
        if (userDo.getDid() != 0) {
            // getDid fills maritalStatus, and getPid fills purpose.
            putParam("maritalStatus", "" + userDo.getDid());
        }
        if (userDo.getPid() != 0) {
            putParam("purpose", "" + userDo.getPid());
        }

        request(RequestEnum.POST.getRequestBuilder());
    }

    @Override
    public String getUrl() {
        return "http://203.0.113.1/api/user/strawberry/update";
    }

    @Override
    public void doSuccess(ViewResult mViewResult) throws Exception {
        if (mViewResult != null && mViewResult.isOk()) {
            activity.showToast("修改成功");
            // getActivity's result for MainActivity is used without a check, so that activity must
            // be registered at this point.
            BaseAppCompatActivity.getActivity(MainActivity.class).getOwnFragment().updateInfoSuccess(userDo);
            activity.finish();
        } else {
            // For a reply that is not ok, the server's error text is shown. If it has none, "null"
            // is shown, because the message is concatenated onto an empty string.
            activity.showToast(mViewResult != null ? "" + mViewResult.getErrorMsg() :"网络异常");
        }
    }

    @Override
    public void doFail(String msg) {
        activity.showToast("资料修改失败请重试");
    }

    @Override
    public void doAfter() {
        activity.dismissLoadingDialog();
    }

    @Override
    public ViewResult getEntity() {
        return null;
    }
}
