/*
 * First registration step: the user requests an SMS code for a phone number, then submits phone,
 * password and code for checking. Requesting a code disables the button and sends
 * RegisterPhoneTask stamped with the current time. The check sends PhoneCheckCodeTask with that
 * same stamp. startCountdown and doEnd are public and run or end the 60-second button countdown.
 * The live instance is published in a static field until its onDestroy.
 */
package com.selrono.strawberry.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selrono.strawberry.R;
import com.selrono.strawberry.base.BaseAppCompatActivity;
import com.selrono.strawberry.task.PhoneCheckCodeTask;
import com.selrono.strawberry.task.RegisterPhoneTask;

/**
 * 注册第一步：手机号、密码、短信验证码
 */
public class RegisterActivity extends BaseAppCompatActivity implements View.OnClickListener {
    public static RegisterActivity activityInstance;
    private EditText et_phone;
    private EditText et_password;
    private EditText et_code;
    private Button btn_get_code;
    private CountDownTimer timer;
    /**
     * Time in milliseconds when a code was last requested; the check step sends this same value.
     */
    private long time;

    public RegisterActivity() {
        super(R.layout.activity_register, false);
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
        et_code = (EditText) findViewById(R.id.et_code);
        btn_get_code = (Button) findViewById(R.id.btn_get_code);
        btn_get_code.setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
    }

    @Override
    protected void initLocation() {
    }

    @Override
    protected void initLogic() {
    }

    @Override
    public void onClick(View v) {
        String phone = et_phone.getText().toString().trim();
        // Both buttons need the phone number, so it is checked before telling them apart.
        if (phone.length() == 0) {
            showToast("请输入手机号");
        } else if (v.getId() == R.id.btn_get_code) {
            // Stays disabled until doEnd(false) re-enables it, which blocks repeat requests while
            // one is pending or counting down.
            btn_get_code.setEnabled(false);
            time = System.currentTimeMillis();
            new RegisterPhoneTask(this, 86, phone, time).request(0);
        } else {
            String pwd = et_password.getText().toString();
            String code = et_code.getText().toString().trim();
            if (pwd.length() == 0 || code.length() == 0) {
                showToast("请输入密码和验证码");
            } else {
                new PhoneCheckCodeTask(this, 86, phone, time, code, pwd).request(0);
            }
        }
    }

    /**
     * 验证码已发送：按钮倒计时60秒
     */
    public void startCountdown() {
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long left) {
                // Integer division truncates, so 59500 ms left shows 59.
                btn_get_code.setText(getString(R.string.account_countdown, (int) (left / 1000)));
            }

            @Override
            public void onFinish() {
                // doEnd also cancels the timer, which is harmless here because the timer has
                // already ended.
                doEnd(false);
            }
        }.start();
    }

    /**
     * @param checked true：验证码校验未通过，清空验证码；false：发送失败或倒计时结束，恢复按钮
     */
    public void doEnd(boolean checked) {
        // A failed check only clears the code field; the countdown keeps running and the button
        // stays disabled.
        if (checked) {
            et_code.setText("");
            return;
        }
        if (timer != null) timer.cancel();
        btn_get_code.setEnabled(true);
        btn_get_code.setText(R.string.account_get_code);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so no later tick writes to this screen's button.
        if (timer != null) timer.cancel();
        if (activityInstance == this) activityInstance = null;
    }
}
