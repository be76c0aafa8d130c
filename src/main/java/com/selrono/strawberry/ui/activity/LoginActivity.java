/*
 * Phone-and-password login screen. It reads both fields and shows a toast when either is empty;
 * otherwise it starts a LoginTask. The register link opens RegisterActivity instead. The live
 * instance is published in a static field from onCreate until its own onDestroy.
 */
package com.selrono.strawberry.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.selrono.strawberry.R;
import com.selrono.strawberry.base.BaseAppCompatActivity;
import com.selrono.strawberry.task.LoginTask;

/**
 * 手机号登录
 */
public class LoginActivity extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * Set in onCreate and cleared in onDestroy, so it holds whichever instance was created last.
     */
    public static LoginActivity activityInstance;
    private EditText et_phone;
    private EditText et_password;

    public LoginActivity() {
        super(R.layout.activity_login, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityInstance = this;
    }

    @Override
    protected void initHead() {
    }

    @Override
    protected void initContent() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_password = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
    }

    @Override
    protected void initLocation() {
    }

    @Override
    protected void initLogic() {
    }

    @Override
    public void onClick(View v) {
        // Every click other than the register link is handled as the login button.
        if (v.getId() == R.id.tv_register) {
            startActivity(new Intent(this, RegisterActivity.class));
            return;
        }
        String phone = et_phone.getText().toString().trim();
        // The phone number is trimmed, but the password is sent exactly as typed.
        String pwd = et_password.getText().toString();
        if (phone.length() == 0 || pwd.length() == 0) {
            showToast("请输入手机号和密码");
        } else {
            new LoginTask(this, 0, phone, pwd).request(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when it still points at this instance, so a newer login screen's reference
        // survives an older one's destruction.
        if (activityInstance == this) activityInstance = null;
    }
}
