/*
 * Submits a phone number together with the verification code the user typed. When the server
 * accepts it, the task opens RegisterInfoActivity and passes the phone, password and code as
 * extras. The reg flag tells the server whether the caller is the registration screen. request
 * shows a loading dialog and doAfter closes it. On rejection or failure, a RegisterActivity caller
 * is also told doEnd(true).
 */
package com.selrono.strawberry.task;

import android.content.Intent;

import com.selrono.strawberry.base.BaseAppCompatActivity;
import com.selrono.strawberry.dao.enums.RequestEnum;
import com.selrono.strawberry.service.ViewResult;
import com.selrono.strawberry.task.base.BaseTask;
import com.selrono.strawberry.ui.activity.RegisterActivity;
import com.selrono.strawberry.ui.activity.RegisterInfoActivity;
import com.selrono.strawberry.util.LogUtil;

/**
 * 提交手机号码 - 验证码
 */
public class PhoneCheckCodeTask extends BaseTask {
	private BaseAppCompatActivity activity;
	private String checkCode;
	private int ccode;
	private String phone;
	private long time;
	private boolean reg;
	/**
	 * The password is never sent by this task; it is only forwarded to the next screen.
	 */
	private String pwd;
	

	public PhoneCheckCodeTask(BaseAppCompatActivity activity, int ccode, String phone, long time, String checkCode, String pwd) {
		this.activity = activity;
		this.phone = phone;
		this.ccode = ccode;
		this.time = time;
		this.checkCode = checkCode;
		this.pwd = pwd;
		// True only when the task was started from RegisterActivity; any other
		// BaseAppCompatActivity sends reg=false.
		this.reg = activity instanceof RegisterActivity ? true : false;
		
	}

	public void request(int index) {
		activity.showLoadingDialog("正在发送...");
		putParam("ccode", "" + ccode);
		putParam("checkCode", checkCode);
		putParam("phone", "" + phone);
		putParam("time", "" + time);
		putParam("reg", "" + reg);
		// The debug log prints every parameter except checkCode.
		LogUtil.d_msg("ccode=" + ccode + "/phone" + phone + "/time" + time + "/reg" + reg + "/");
		request(RequestEnum.POST.getRequestBuilder());

	}

	@Override
	public String getUrl() {
		return "http://203.0.113.10/api/strawberry/phone/validCheckCode";
	}

	@Override
	public void doSuccess(ViewResult mViewResult) throws Exception {
		if (null == mViewResult) {
			doFail("发送失败");
		} else {
			if (mViewResult.isOk()) {
				goRegisterInfo();
			} else {
				activity.showToast(mViewResult.getErrorMsg());
				if(activity instanceof RegisterActivity){
					// The live RegisterActivity is looked up through
					// BaseAppCompatActivity.getActivity, not through the activity field.
					BaseAppCompatActivity.<RegisterActivity>getActivity(RegisterActivity.class).doEnd(true);
				}
			}
		}

	}

	/**
	 * 验证验证码正确，跳转到注册填写页面
	 */
	private void goRegisterInfo() {
		Intent intent = new Intent(activity, RegisterInfoActivity.class);
		// These extra key names must match the names the next screen reads, so renaming one here
		// breaks that lookup.
		intent.putExtra("UserPhoneNumber", phone);
		intent.putExtra("UserPhonePassWord", pwd);
		intent.putExtra("UserPhoneCode", checkCode);
		activity.startActivity(intent);
	}

	@Override
	public void doFail(String msg) {
		// The msg argument is not shown; the toast always carries a fixed text.
		activity.showToastPic("请求失败", activity);
		if(activity instanceof RegisterActivity){
			BaseAppCompatActivity.<RegisterActivity>getActivity(RegisterActivity.class).doEnd(true);
		}
	}

	@Override
	public ViewResult getEntity() {
		return null;
	}
	@Override
	public void doAfter() {
		activity.dismissLoadingDialog();
	}

}
