/*
 * Runs once at process start. It fills F's context, APK directory and channel id, then starts the
 * image loader with its default configuration. Then it restores the stored user with the newest
 * time, and only when that user's isMe flag is set does it fill F.user and iS_LOGIN and start the
 * chat login. That login is asynchronous: only its callbacks change HXisSuccess, and logout clears
 * the flag and the kept credentials.
 */
package com.selrono.strawberry;

import android.app.Application;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.selrono.strawberry.dao.UserDao;
import com.selrono.strawberry.dao.domain.user.UserDo;
import com.selrono.strawberry.util.SystemUtil;

import java.io.File;

/**
 * Sets the globals in F, starts the image loader and restores the stored signed-in user, including
 * the chat login.
 */
public class LBApplication extends Application {
    private static LBApplication instance;
    private String userName;
    private String password;

    public static LBApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        F.APPLICATION = this;
        File base = getExternalFilesDir(null);
        // Falls back to internal storage when the external files directory is unavailable (null),
        // so USER_APK_LOCAL always ends in an "apk" child of one of the two.
        F.USER_APK_LOCAL = new File(base != null ? base : getFilesDir(), "apk").getPath();
        F.CHANNEL_ID = SystemUtil.getAppMetaData(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Returns null when no user has been stored, which leaves iS_LOGIN at its default false.
        UserDo user = UserDao.getInstance(this).getUser();
        if (user != null && user.getIsMe()) {
            F.user = user;
            F.iS_LOGIN = true;
            // Returns at once; HXisSuccess stays false until onSuccess runs on the chat SDK's
            // callback.
            hxLogin(user.getHxNick(), user.getHxPwd());
        }
    }

    private void hxLogin(final String hxId, final String hxPwd) {
        EMChatManager.getInstance().login(hxId, hxPwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Credentials are kept only after the chat server has accepted them.
                setUserName(hxId);
                setPassword(hxPwd);
                EMChatManager.getInstance().loadAllConversations();
                F.HXisSuccess = true;
            }

            @Override
            public void onError(int code, String message) {
                F.HXisSuccess = false;
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void logout(EMCallBack callback) {
        // Cleared before the chat logout is requested, so HXisSuccess is false even if that logout
        // later fails.
        F.HXisSuccess = false;
        userName = null;
        password = null;
        EMChatManager.getInstance().logout(callback);
    }
}
