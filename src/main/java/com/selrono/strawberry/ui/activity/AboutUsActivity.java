/*
 * Shows the app version and lets the user check for an update. initContent reads versionName from
 * the package manager, falling back to an empty string, and puts it into the account_version text;
 * a click shows a loading dialog and starts CheckUpdateTask with that name and the handler.
 */
package com.selrono.strawberry.ui.activity;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.selrono.strawberry.R;
import com.selrono.strawberry.base.BaseAppCompatActivity;
import com.selrono.strawberry.task.CheckUpdateTask;

/**
 * 关于我们：版本号、检查更新
 */
public class AboutUsActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private String versionName;
    /**
     * The handler is given to CheckUpdateTask; message 0 shows an up-to-date toast and any other
     * code is ignored here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) showToast("已是最新版本");
        }
    };

    public AboutUsActivity() {
        super(R.layout.activity_about_us, false);
    }

    @Override
    protected void initHead() {
    }

    @Override
    protected void initContent() {
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Only reached if the app's own package is not found; the version text then shows an
            // empty name.
            versionName = "";
        }
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.account_version, versionName));
        findViewById(R.id.btn_check_update).setOnClickListener(this);
    }

    @Override
    protected void initLocation() {
    }

    @Override
    protected void initLogic() {
    }

    @Override
    public void onClick(View v) {
        showLoadingDialog("正在检查更新...");
        new CheckUpdateTask(versionName, (byte) 0, handler, this).request(0);
    }
}
