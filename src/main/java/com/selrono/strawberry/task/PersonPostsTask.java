/*
 * Fetches the posts of one user. The constructor fixes the target user id, a ctime value and a
 * page size, and request sends them as a GET together with the signed-in user's id and token. A
 * relogin response opens LoginActivity instead of showing data. Otherwise the parsed PostsModel
 * list goes to PersonInfoActivity.postResult, and failures show a toast that ends with the given
 * message.
 */
package com.selrono.strawberry.task;

import android.content.Intent;

import com.selrono.strawberry.F;
import com.selrono.strawberry.dao.domain.community.PostsModel;
import com.selrono.strawberry.dao.enums.RequestEnum;
import com.selrono.strawberry.service.ViewResult;
import com.selrono.strawberry.task.base.BaseTask;
import com.selrono.strawberry.ui.activity.LoginActivity;
import com.selrono.strawberry.ui.activity.PersonInfoActivity;
import com.selrono.strawberry.util.JsonUtil;
import com.selrono.strawberry.util.LogUtil;

import java.util.List;

/**
 * 获取用户帖子信息
 */
public class PersonPostsTask extends BaseTask {
	PersonInfoActivity activity;
	long postUserId;
	long ctime;
	int size;
	public PersonPostsTask(PersonInfoActivity activity,long postUserId, long ctime, int size){
		this.activity = activity;
		this.postUserId=postUserId;
		this.ctime=ctime;
		this.size = size;
	}

	public void request(int index) {
		// With no signed-in user nothing is sent at all.
		if(F.user!=null) {
			putParam("userId", "" + F.user.getUserId());
			putParam("x-token", "" + F.user.getToken());
			putParam("postUserId",""+postUserId);
			putParam("ctime", "" + ctime);
			putParam("size", "" + size);
			request(RequestEnum.GET.getRequestBuilder());
		}
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.10/api/user/posts";
	}

	@Override
	public void doSuccess(final ViewResult mViewResult) throws Exception {
		// The relogin check comes first and returns, so a session-expired response never reaches
		// parsing.
		if (mViewResult != null && mViewResult.isRelogin()) {
			activity.startActivity(new Intent(activity, LoginActivity.class));
			return;
		}
		if (null != mViewResult) {
			List<PostsModel> communityModel = JsonUtil.Json2List(mViewResult.getResult().toString(), PostsModel.class);
			// A null parse result is only logged, so the user sees no toast and the activity gets
			// no new list.
			if (communityModel != null) {
				activity.postResult(communityModel);
			} else {
				LogUtil.e(activity.getClass().getName(), "列表失败");
			}
		} else {
			// A null response gives the fixed toast with an empty suffix.
			fail("");
		}

	}

	@Override
	public void doFail(String msg) {
		fail(msg);
	}
	private void fail(String msg){
		activity.showToast("获取用户帖子失败！"+ msg );
	}
	@Override
	public ViewResult getEntity() {
		return null;
	}
	@Override
	public void doAfter() {
	}
}
