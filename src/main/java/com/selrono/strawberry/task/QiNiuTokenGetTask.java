/*
 * Fetches an upload token with a GET and hands it to whichever screen started the task, chosen by
 * the runtime type of the context. SendForums2Activity gets the token through resultTokenGet, and
 * PersonEditActivity and RegisterInfoActivity get it through updateFaceUrl. On failure the task
 * closes the loading dialog on the two profile screens and shows a toast, so the context must be a
 * BaseAppCompatActivity.
 */
package com.selrono.strawberry.task;

import android.content.Context;

import com.selrono.strawberry.base.BaseAppCompatActivity;
import com.selrono.strawberry.dao.enums.RequestEnum;
import com.selrono.strawberry.service.ViewResult;
import com.selrono.strawberry.task.base.BaseTask;
import com.selrono.strawberry.ui.activity.PersonEditActivity;
import com.selrono.strawberry.ui.activity.RegisterInfoActivity;
import com.selrono.strawberry.ui.activity.SendForums2Activity;
import com.selrono.strawberry.util.LogUtil;

/**
 * 获取 七牛 token
 */
public class QiNiuTokenGetTask extends BaseTask {
	
	Context context;
	public QiNiuTokenGetTask(Context context) {
		this.context=context;
	}

	public void request(int index) {
		request(RequestEnum.GET.getRequestBuilder());
	}
	
	@Override
	public String getUrl() {
		return "http://203.0.113.10/api/strawberry/image/upload";
	}

	@Override
	public void doSuccess(ViewResult mViewResult) throws Exception {
		if (null != mViewResult && null != mViewResult.getResult()) {
			// The whole result is used as the token through toString, without any JSON parsing.
			returnToken(mViewResult.getResult().toString());
		} else {
			fail();
		}
	}

	/**
	 * 反馈调用回传token
	 * @param qiniuToken
	 */
	public void returnToken(String qiniuToken){
		// Each check is a separate if, so a context of any other type gets no callback and the
		// token is dropped.
		if(context instanceof SendForums2Activity){
			((SendForums2Activity)context).resultTokenGet(qiniuToken);
		}
		if(context instanceof PersonEditActivity){
			((PersonEditActivity)context).updateFaceUrl(qiniuToken);
		}
		if(context instanceof RegisterInfoActivity){
			((RegisterInfoActivity)context).updateFaceUrl(qiniuToken);
		}
	}

	@Override
	public void doFail(String msg) {
		fail();
	}

	private void fail(){
		if(context instanceof PersonEditActivity){
			((PersonEditActivity)context).dismissLoadingDialog();
			LogUtil.d_msg("上传头像-获取qiniuToken失败");
		}else if(context instanceof RegisterInfoActivity){
			((RegisterInfoActivity)context).dismissLoadingDialog();
		}
		((BaseAppCompatActivity)context).showToast("服务器故障，无法上传图片");
	}
	@Override
	public void doAfter() {

	}

	@Override
	public ViewResult getEntity() {
		return null;
	}

}
