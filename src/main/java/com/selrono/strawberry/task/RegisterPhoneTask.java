/*
 * Asks the server to send a verification code to a phone number and, on success, starts the
 * countdown in RegisterActivity. Each request is signed. MD5.getSign combines the phone, a random
 * string fixed at construction, the time and ccode; the result is hashed with MD5.getMessageDigest
 * and upper-cased. On a rejected or failed request, the registration screen is told doEnd(false).
 */
package com.selrono.strawberry.task;

import com.selrono.strawberry.base.BaseAppCompatActivity;
import com.selrono.strawberry.dao.enums.RequestEnum;
import com.selrono.strawberry.service.ViewResult;
import com.selrono.strawberry.task.base.BaseTask;
import com.selrono.strawberry.ui.activity.RegisterActivity;
import com.selrono.strawberry.util.LogUtil;
import com.selrono.strawberry.util.StrawberryUtil;
import com.selrono.strawberry.wxapi.MD5;

/**
 * 提交手机号码 - 获取验证码
 */
public class RegisterPhoneTask extends BaseTask {
	private RegisterActivity activity;
	private int ccode;
	private String phone;
	private long time;
	/**
	 * Generated once per task, so repeated request calls on one instance reuse the same random
	 * string.
	 */
	private String randStr;
	private boolean reg;

	public RegisterPhoneTask(RegisterActivity activity, int ccode, String phone, long time) {
		this.activity = activity;
		this.phone = phone;
		this.ccode = ccode;
		this.time = time;
		// The field's type is already RegisterActivity, so reg is true whenever activity is
		// non-null.
		this.reg = activity instanceof RegisterActivity ? true : false;
		this.randStr = StrawberryUtil.getRandomStr();
	}

	public void request(int index) {
		activity.showLoadingDialog("正在发送...");
		putParam("ccode", "" + ccode);
		putParam("phone", "" + phone);
		putParam("time", "" + time);
		putParam("randStr", randStr);
		putParam("reg", "" + reg);
		// The signature is computed again, with the same inputs, for the log line below, so the
		// logged value matches the value sent.
		putParam("sign", "" + MD5.getMessageDigest(MD5.getSign(phone, randStr, time, ccode).getBytes()).toUpperCase());
		LogUtil.d_msg("ccode=" + ccode + "/phone" + phone + "/time" + time + "/randStr" + randStr + "/reg" + reg+ "/sign" + MD5.getMessageDigest(MD5.getSign(phone, randStr, time, ccode).getBytes()).toUpperCase());
		
		request(RequestEnum.POST.getRequestBuilder());

	}

	@Override
	public String getUrl() {
		return "http://203.0.113.10/api/strawberry/phone/getCheckCode";
	}

	@Override
	public void doSuccess(ViewResult mViewResult) throws Exception {
		if (null == mViewResult) {
			doFail("发送失败");
		} else {
			if (mViewResult.isOk()) {
				activity.startCountdown();
			} else {
				activity.showToast(mViewResult.getErrorMsg());
				// The error path finds RegisterActivity through getActivity instead of the
				// activity field.
				BaseAppCompatActivity.<RegisterActivity>getActivity(RegisterActivity.class).doEnd(false);
			}
		}
	}

	@Override
	public void doFail(String msg) {
		activity.showToastPic("发送失败",activity);
		// Given the field's type, this holds for any non-null activity.
		if(activity instanceof RegisterActivity){
			BaseAppCompatActivity.<RegisterActivity>getActivity(RegisterActivity.class).doEnd(false);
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
