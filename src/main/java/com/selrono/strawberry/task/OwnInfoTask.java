/*
 * Fetches the signed-in user's extra profile data with a POST that carries the token and user id
 * from F.user, then passes the VIP end time and post count to the owning OwnFragment. The BaseTask
 * flow is that request fills in the parameters and sends, and the response arrives in doSuccess or
 * doFail. Failures reach the user only as a fixed toast on the fragment, or as a debug log.
 */
package com.selrono.strawberry.task;

import com.selrono.strawberry.F;
import com.selrono.strawberry.dao.domain.user.UserExtraModel;
import com.selrono.strawberry.dao.enums.RequestEnum;
import com.selrono.strawberry.service.ViewResult;
import com.selrono.strawberry.task.base.BaseTask;
import com.selrono.strawberry.ui.fragment.OwnFragment;
import com.selrono.strawberry.util.JsonUtil;
import com.selrono.strawberry.util.LogUtil;

/**
 * 通过服务器查询用户 extra信息  返回到OwnFragment ,执行绑定View数据
 */
public class OwnInfoTask extends BaseTask {
	private OwnFragment fragment;
	public OwnInfoTask(OwnFragment fragment) {
		this.fragment=fragment;
	}

	/**
	 * The index argument is not used. F.user must be non-null here, because both its token and its
	 * user id are read without a check.
	 */
	public void request(int index) {
		putParam("x-token", F.user.getToken());
		putParam("userId", F.user.getUserId() + "");
		request(RequestEnum.POST.getRequestBuilder());
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.10/api/user/strawberry/extra";
	}

	@Override
	public void doSuccess(final ViewResult mViewResult) throws Exception {
		if (null != mViewResult && null != mViewResult.getResult()) {
			if (mViewResult.getResult() == null) {
				failToast("" + mViewResult.getErrorMsg());
			} else {
				// The result is turned into a string and parsed as JSON into a UserExtraModel
				// before its two fields go to the fragment.
				UserExtraModel userExtraModel = JsonUtil.Json2T(mViewResult.getResult().toString(), UserExtraModel.class);
				fragment.changeOwnCount(userExtraModel.getVipEndTime(),userExtraModel.getPostCount());
			}

		} else {
			failToast("服务端异常");
		}

	}

	@Override
	public void doFail(String msg) {
		LogUtil.d_msg("OwnInfoTask-doFail");
	}

	/**
	 * The msg argument is not shown, so the toast text is always the same fixed string.
	 */
	private void failToast(String msg) {
		fragment.showToast("vip同步失败请联系客服");
	}

	@Override
	public ViewResult getEntity() {
		return null;
	}

	@Override
	public void doAfter() {
	}

}
