/*
 * Submits the registration form and, on success, signs the new user in locally and in the chat
 * SDK. request collects device details, an optional location and either third-party tokens or
 * phone and password, plus the profile fields from UserDo. doSuccess hands the returned user JSON
 * to goLogin. On a background job, goLogin stores the user in F and in UserDao, logs into chat,
 * and then refreshes MainActivity's own-profile view. The task's own ProgressDialog is shown in
 * request and dismissed in both doSuccess and doFail.
 */
package com.selrono.strawberry.task;

import android.app.ProgressDialog;
import android.util.Log;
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
import com.selrono.strawberry.dao.enums.OsEnum;
import com.selrono.strawberry.dao.enums.RequestEnum;
import com.selrono.strawberry.service.ViewResult;
import com.selrono.strawberry.task.base.BaseTask;
import com.selrono.strawberry.ui.activity.LoginActivity;
import com.selrono.strawberry.ui.activity.RegisterActivity;
import com.selrono.strawberry.util.AsyncJob;
import com.selrono.strawberry.util.JsonUtil;
import com.selrono.strawberry.util.LogUtil;
import com.selrono.strawberry.util.PropertiesUtil;
import com.selrono.strawberry.util.StringUtil;
import com.selrono.strawberry.util.SystemUtil;

/**
 * 注册资料提交 - 注册
 */
public class RegisterInfoTask extends BaseTask {
	/**
	 * Supplies the profile fields, and for phone sign-up also the phone and password. Its password
	 * is copied onto the user returned by the server.
	 */
	private UserDo userDo;
	/**
	 * This dialog is separate from the activity's loading dialog, which doAfter closes.
	 */
	private ProgressDialog dialog;
	private BaseAppCompatActivity activity;
	private boolean isThridRegister;
	private String qqToken;
	private String weChatToken;
	private String ccode;

	/**
	 * When isThridRegister is true, the WeChat token is used if it is non-empty; otherwise the QQ
	 * token is used.
	 */
	public RegisterInfoTask(BaseAppCompatActivity activity, boolean isThridRegister, UserDo userDo, String qqToken, String weChatToken) {
		this.activity = activity;
		this.userDo = userDo;
		this.qqToken = qqToken;
		this.weChatToken = weChatToken;
		this.isThridRegister = isThridRegister;
		dialog = new ProgressDialog(activity);
	}

	/**
	 * Optional; while ccode stays null, no checkCode parameter is sent.
	 */
	public void setCcode(String ccode) {
		this.ccode = ccode;
	}

	public void request(int index) {
		showDialog();
		putParam("os", "" + (int) OsEnum.ANDROID.getType());
		putParam("channel", "" + F.CHANNEL_ID);
		putParam("device", SystemUtil.getDevice());
		putParam("osVersion", SystemUtil.getOSVersion(activity));
		putParam("udid", SystemUtil.getUDID(activity));
		putParam("mac", SystemUtil.getLocalMacAddressFromBusybox());
		// A coordinate of exactly 0 is treated as absent and is not sent.
		if (F.loc_Longitude != 0) {
			putParam("lon", "" + F.loc_Longitude);
		}
		if (F.loc_Latitude != 0) {
			putParam("lat", "" + F.loc_Latitude);
		}
		if (isThridRegister) {
			// A null or empty WeChat token falls back to QQ, and qqToken is then passed as it is,
			// even when null.
			if (weChatToken != null && !weChatToken.equals("")) {
				putParam("wechat", weChatToken);
			} else {
				
				putParam("qq", qqToken);
			}

		} else {
			putParam("phone", userDo.getPhone());
			putParam("pwd", userDo.getPassword());
		}
		if (ccode != null){
			putParam("checkCode", ccode);
		}
		putParam("nick", userDo.getNick());
		putParam("face", userDo.getFace());
		// did and pid are sent under the names maritalStatus and purpose.
		putParam("maritalStatus", "" + (userDo.getDid()));
		putParam("purpose", "" + (userDo.getPid()));
		putParam("sex", "" + (userDo.getSex()));
		putParam("birth", "" + (userDo.getBirth()));
		putParam("proCode", "" + userDo.getProCode());
		putParam("cityCode", "" + userDo.getCityCode());
		putParam("areaCode", "" + userDo.getAreaCode());
		request(RequestEnum.POST.getRequestBuilder());
	}

	@Override
	public String getUrl() {
		return "http://203.0.113.10/api/strawberry/user/register";
	}

	@Override
	public void doSuccess(ViewResult mViewResult) throws Exception {
		// A null result means the registration was refused. The server's error message is shown,
		// or a fixed text when there was no response at all.
		if (null == mViewResult || null == mViewResult.getResult()) {
			disDialog();
			activity.showToast(null == mViewResult ? "注册失败" : mViewResult.getErrorMsg());
		} else {
			disDialog();
			// goLogin only starts a background job, so finish runs before the user is saved or the
			// chat login completes.
			goLogin(mViewResult.getResult().toString());
			activity.finish();
		}

	}

	/**
	 * 注册成功 - 跳转登陆
	 */
	private void goLogin(final String json) {
		// The database and network work runs in doAsync. onResult then reads F.user, which doAsync
		// has set, to refresh MainActivity's own fragment.
		AsyncJob<Boolean> job = new AsyncJob.AsyncJobBuilder<Boolean>().doInBackground(new AsyncJob.AsyncAction<Boolean>() {
			@Override
			public Boolean doAsync() {
				// The login flag and the needLogin preference are set before parsing, so they stay
				// set even if parsing or the chat login fails.
				F.iS_LOGIN = true;
				PropertiesUtil.getInstance().setBoolean(PropertiesUtil.SpKey.needLogin, true);
				UserDo user = JsonUtil.Json2T(json, UserDo.class);
				// Uses the chat account name and password from the server response. The chat login
				// itself is asynchronous and reports back through EMCallBack.
				login(user.getNick(), user.getHxNick(), user.getHxPwd());

				F.user = user;
				// The password typed during sign-up is copied onto the server's user, which is
				// then saved as the local current account through isMe.
				user.setPassword(userDo.getPassword());
				user.setIsMe(true);
				new UserDao(F.APPLICATION).addUser(user);
				return true;
			}
		}).doWhenFinished(new AsyncJob.AsyncResultAction<Boolean>() {
			@Override
			public void onResult(Boolean result) {
				if (result) {

					BaseAppCompatActivity.<MainActivity>getActivity(MainActivity.class).getOwnFragment().refreshUserUI(F.user);
				} else {
					LogUtil.d_msg("注册_异步保存UserDo失败");
				}
			}
		}).create();
		job.start();
	}

	private void login(final String nick, final String hxid, final String password) {
		// With no nick or chat id, chat login is skipped: the success flag is cleared and the
		// login, register and current screens are closed.
		if (StringUtil.isBlank(nick) || StringUtil.isBlank(hxid)) {
			LogUtil.d_msg("环信账号或者密码为空");
			F.HXisSuccess = false;
			if (LoginActivity.activityInstance != null) {
				LoginActivity.activityInstance.finish();
			}
			if (RegisterActivity.activityInstance != null) {
				RegisterActivity.activityInstance.finish();
			}
			disDialog();
			activity.finish();
			return;
		}

		try {
			EMChatManager.getInstance().login(hxid, password, new EMCallBack() {

				@Override
				public void onSuccess() {
					LBApplication.getInstance().setUserName(hxid);
					LBApplication.getInstance().setPassword(password);

					activity.runOnUiThread(new Runnable() {
						public void run() {
						}
					});
					try {
						// 第一次登录或者之前logout后，加载所有本地群和会话
						boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(nick);
						if (!updatenick) {
							Log.e("LoginActivity", "update current user nick fail");
						}

						EMGroupManager.getInstance().loadAllGroups();
						EMChatManager.getInstance().loadAllConversations();

						activity.runOnUiThread(new Runnable() {
							public void run() {
								if (activity instanceof LoginActivity)
									activity.finish();
							}
						});
						LogUtil.d_msg("环信登录成功");
						// The success flag, MainActivity's chat setup and the forum red-point
						// preference are all set only after local chat data has loaded.
						F.HXisSuccess = true;
						BaseAppCompatActivity.<MainActivity>getActivity(MainActivity.class).hxInit();
						PropertiesUtil.getInstance().setBoolean(PropertiesUtil.SpKey.ForumsRedPoint,true);
						activity.finish();
						// LoginActivity and RegisterActivity are reached through their static
						// activityInstance fields, which may be null.
						if (LoginActivity.activityInstance != null) {
							LoginActivity.activityInstance.finish();
						}
						if (RegisterActivity.activityInstance != null) {
							RegisterActivity.activityInstance.finish();
						}
					} catch (Exception e) {
						e.printStackTrace();
						activity.runOnUiThread(new Runnable() {
							public void run() {
								disDialog();
								LogUtil.d_msg("环信登录失败");
								F.HXisSuccess = false;
							}
						});
					}

				}

				@Override
				public void onProgress(int progress, String status) {

				}

				@Override
				public void onError(final int code, final String message) {
					// Chat login errors are shown on the UI thread as a toast that joins the
					// Login_failed string with the SDK's message.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							disDialog();
							LogUtil.d_msg("环信登录失败");
							F.HXisSuccess = false;
							Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.Login_failed) + message, Toast.LENGTH_SHORT)
									.show();
						}
					});
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void showDialog() {
		dialog.show();
	}

	private void disDialog() {
		dialog.dismiss();
	}

	@Override
	public void doFail(String msg) {
		// Only the task's own dialog is closed here; the activity's loading dialog is left to
		// doAfter.
		disDialog();
		activity.showToastPic("注册失败", activity);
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
