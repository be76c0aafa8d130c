/*
 * Second registration step on UserFormActivity. It requires a sex choice and adds the phone,
 * password and code passed from the previous step. It then sends everything through
 * RegisterInfoTask.
 */
package com.selrono.strawberry.ui.activity;

import com.selrono.strawberry.R;
import com.selrono.strawberry.dao.domain.user.UserDo;
import com.selrono.strawberry.task.RegisterInfoTask;

/**
 * 注册第二步：填写资料后注册
 */
public class RegisterInfoActivity extends UserFormActivity {

    @Override
    protected void initContent() {
    }

    @Override
    protected void submit(UserDo userDo) {
        int checked = rg_sex.getCheckedRadioButtonId();
        if (checked == -1) {
            showToast("请选择性别");
            return;
        }
        // The male radio button maps to 1, and any other checked button maps to 2.
        userDo.setSex(checked == R.id.rb_male ? 1 : 2);
        userDo.setPhone(getIntent().getStringExtra("UserPhoneNumber"));
        userDo.setPassword(getIntent().getStringExtra("UserPhonePassWord"));
        RegisterInfoTask task = new RegisterInfoTask(this, false, userDo, null, null);
        task.setCcode(getIntent().getStringExtra("UserPhoneCode"));
        task.request(0);
    }
}
