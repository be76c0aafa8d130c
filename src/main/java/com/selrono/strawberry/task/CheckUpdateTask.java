/*
 * Sends the installed version code and a beta flag over GET to the update endpoint. On an ok
 * result with a payload, it stores the offered version under APP_Version, marks a MainActivity as
 * having checked, and posts an UpdateDialog to the given handler. Otherwise it sends message 0 to
 * the handler, and for a MainActivity it stores the installed versionName instead. doAfter closes
 * the loading dialog in every case it is reached.
 */
package com.selrono.strawberry.task;

import android.os.Handler;

import com.selrono.strawberry.MainActivity;
import com.selrono.strawberry.base.BaseAppCompatActivity;
import com.selrono.strawberry.dao.domain.UpdateDo;
import com.selrono.strawberry.dao.enums.RequestEnum;
import com.selrono.strawberry.service.ViewResult;
import com.selrono.strawberry.task.base.BaseTask;
import com.selrono.strawberry.util.JsonUtil;
import com.selrono.strawberry.util.PropertiesUtil;
import com.selrono.strawberry.view.dialog.UpdateDialog;

public class CheckUpdateTask extends BaseTask {

    private BaseAppCompatActivity activity;
    /**
     * Sent as its decimal text; for example, 1 becomes "1".
     */
    private byte beta;
    private String code;
    private Handler handler;

    public CheckUpdateTask(String code, byte beta,
                           Handler handler, BaseAppCompatActivity activity) {
        this.activity = activity;
        this.code = code;
        this.beta = beta;
        this.handler = handler;
    }

    public void request(int tag) {
        putParam("version", "" + code);
        putParam("beta", "" + beta);
        request(RequestEnum.GET.getRequestBuilder());
    }

    @Override
    public String getUrl() {
        return "http://203.0.113.10/api/strawberry/android/update";
    }

    @Override
    public void doSuccess(ViewResult result) throws Exception {
        if (result.isOk() && result.getResult() != null) {
            UpdateDo update = JsonUtil.Json2T(result.getResult()
                    .toString(), UpdateDo.class);
            PropertiesUtil.getInstance().setString(PropertiesUtil.SpKey.APP_Version,
                    update.getVersion());
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).isCheckUpdate = true;
            }
            // Building and showing UpdateDialog is posted to handler, so it runs on that handler's
            // Looper thread rather than on whichever thread calls doSuccess.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    UpdateDialog dialog = new UpdateDialog(activity, handler, update);
                    // Any exception from showDialog is dropped, so it cannot escape the posted
                    // Runnable.
                    try {
                        dialog.showDialog();
                    } catch (Exception e) {
                    }
                }
            });
        } else {
            // Message 0 is sent in place of the dialog. The stored version falls back to the
            // installed versionName only when the activity is a MainActivity.
            handler.sendEmptyMessage(0);
            if (activity instanceof MainActivity) {
                PropertiesUtil.getInstance().setString(PropertiesUtil.SpKey.APP_Version,
                        ((MainActivity) activity).packageInfo.versionName);
            }
        }
    }

    /**
     * A failed request sends no message to handler, unlike the no-update branch.
     */
    @Override
    public void doFail(String msg) {}

    @Override
    public void doAfter() {
        activity.dismissLoadingDialog();
    }

    @Override
    public ViewResult getEntity() {
        return null;
    }

}
