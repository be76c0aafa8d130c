/*
 * Sets a four-digit privacy password. On save it checks that the entry is exactly four digits and
 * equals the confirmation. It then stores the entry in the "privacy" shared preferences under
 * "password" and closes the screen.
 */
package com.selrono.strawberry.ui.activity;

import android.view.View;
import android.widget.EditText;

import com.selrono.strawberry.R;
import com.selrono.strawberry.base.BaseAppCompatActivity;

/**
 * 设置4位数字隐私密码，保存在本地
 */
public class PrivacyPasswordActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private EditText et_pwd;
    private EditText et_pwd_again;

    public PrivacyPasswordActivity() {
        super(R.layout.activity_privacy_password, false);
    }

    @Override
    protected void initHead() {
    }

    @Override
    protected void initContent() {
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_pwd_again = (EditText) findViewById(R.id.et_pwd_again);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    protected void initLocation() {
    }

    @Override
    protected void initLogic() {
    }

    @Override
    public void onClick(View v) {
        String pwd = et_pwd.getText().toString();
        // matches tests the whole string, so "12a4" and "12345" both fail while "0042" passes.
        if (!pwd.matches("\\d{4}")) {
            showToast("请输入4位数字密码");
        } else if (!pwd.equals(et_pwd_again.getText().toString())) {
            showToast("两次输入的密码不一致");
        } else {
            // apply writes the preference asynchronously, so the screen can finish straight away.
            getSharedPreferences("privacy", MODE_PRIVATE).edit().putString("password", pwd).apply();
            showToast("隐私密码设置成功");
            finish();
        }
    }
}
