/*
 * Logs in with the server, then with the Easemob chat service. request shows a loading dialog and
 * posts type plus either phone and pwd or openId; doSuccess parses the returned user, stores it in
 * F.user, saves it through UserDao and starts the chat login, whose callbacks arrive later.
 * Without waiting for them it closes any open login and register screens and refreshes the profile
 * fragment.
 */
package com.selrono.strawberry.task;

import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.selrono.strawberry.F;
import com.selrono.strawberry.LBApplication;
import com.selrono.strawberry.MainActivity;
import com.selrono.strawberry.R;
import com.selrono.strawberry.base.BaseAppCompatActivity;
import com.selrono.strawberry.dao.UserDao;
import com.selrono.strawberry.dao.domain.user.UserDo;
import com.selrono.strawberry.dao.enums.RequestEnum;
import com.selrono.strawberry.service.BaseService;
import com.selrono.strawberry.service.ViewResult;
import com.selrono.strawberry.task.base.BaseTask;
import com.selrono.strawberry.ui.activity.LoginActivity;
import com.selrono.strawberry.ui.activity.RegisterActivity;
import com.selrono.strawberry.util.JsonUtil;
import com.selrono.strawberry.util.PropertiesUtil;

/**
 * 登录：type 0 手机号+密码，1 QQ，2 微信（openId）
 */
public class LoginTask extends BaseTask {
	private BaseAppCompatActivity activity;
	private int type;
	private String account;
	private String password;

	public LoginTask(BaseAppCompatActivity activity, int type, String phone, String password) {
		this.activity = activity;
		this.type = type;
		this.account = phone;
		this.password = password;
	}

	public LoginTask(BaseAppCompatActivity activity, int type, String openId, String nick, String face, int sex) {
		// Delegates with a null password, so doSuccess later stores null as this user's password.
		this(activity, type, openId, null);
	}

	public void request(int index) {
		activity.showLoadingDialog("正在登录...");
		putParam("type", "" + type);
		// Any type other than 0 sends openId instead of phone and pwd.
		if (type == 0) {
			putParam("phone", account);
			putParam("pwd", password);
		} else {
			putParam("openId", account);
		}
		request(RequestEnum.POST.getRequestBuilder());
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.10" + BaseService.user_login;
	}

	@Override
	public void doSuccess(ViewResult mViewResult) throws Exception {
		// With a null result nothing is stored; the toast shows the server's errorMsg, or a
		// generic failure text when there is no ViewResult at all.
		if (null == mViewResult || null == mViewResult.getResult()) {
			activity.showToast(null == mViewResult ? "登录失败" : mViewResult.getErrorMsg());
			return;
		}
		// result is an untyped Object, so its toString text is parsed again into UserDo.
		final UserDo user = JsonUtil.Json2T(mViewResult.getResult().toString(), UserDo.class);
		// Whatever password the response held is replaced by the one given to this task.
		user.setPassword(password);
		user.setIsMe(true);
		F.user = user;
		F.iS_LOGIN = true;
		PropertiesUtil.getInstance().setBoolean(PropertiesUtil.SpKey.needLogin, true);
		new UserDao(F.APPLICATION).addUser(user);
		// Fetched before the chat login so its callback can reach it; it may be null.
		final MainActivity main = BaseAppCompatActivity.getActivity(MainActivity.class);
		// Asynchronous: the steps after this call run at once, and onError switches to the UI
		// thread with runOnUiThread before showing its toast.
		EMChatManager.getInstance().login(user.getHxNick(), user.getHxPwd(), new EMCallBack() {
			@Override
			public void onSuccess() {
				LBApplication.getInstance().setUserName(user.getHxNick());
				LBApplication.getInstance().setPassword(user.getHxPwd());
				EMChatManager.getInstance().updateCurrentUserNick(user.getNick());
				EMGroupManager.getInstance().loadAllGroups();
				EMChatManager.getInstance().loadAllConversations();
				// Set only once groups and conversations are loaded; onError sets it back to
				// false.
				F.HXisSuccess = true;
				PropertiesUtil.getInstance().setBoolean(PropertiesUtil.SpKey.ForumsRedPoint, true);
				if (main != null) main.hxInit();
			}

			@Override
			public void onError(int code, final String message) {
				F.HXisSuccess = false;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.Login_failed) + message, Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
		if (LoginActivity.activityInstance != null) {
			LoginActivity.activityInstance.finish();
		}
		if (RegisterActivity.activityInstance != null) {
			RegisterActivity.activityInstance.finish();
		}
		if (main != null) main.getOwnFragment().refreshUserUI(user);
	}

	@Override
	public void doFail(String msg) {
		activity.showToastPic("登录失败", activity);
	}

	@Override
	public void doAfter() {
		// Dismisses the dialog shown at the start of request.
		activity.dismissLoadingDialog();
	}

	@Override
	public ViewResult getEntity() {
		return null;
	}
}
