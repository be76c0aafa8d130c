/*
 * Profile editing built on UserFormActivity. The form is prefilled from F.user with the sex choice
 * hidden. The collected UserDo gets the token and user id from F.user and is sent through
 * UserInfoUpdateTask behind a loading dialog.
 */
package com.selrono.strawberry.ui.activity;

import android.view.View;

import com.selrono.strawberry.F;
import com.selrono.strawberry.R;
import com.selrono.strawberry.dao.domain.user.UserDo;
import com.selrono.strawberry.task.UserInfoUpdateTask;
import com.selrono.strawberry.util.glide.GlideImageUtil;

/**
 * 编辑个人资料（性别不可修改）
 */
public class PersonEditActivity extends UserFormActivity {

    @Override
    protected void initContent() {
        rg_sex.setVisibility(View.GONE);
        et_nick.setText(F.user.getNick());
        face = F.user.getFace();
        birth = F.user.getBirth();
        did = F.user.getDid();
        pid = F.user.getPid();
        proCode = F.user.getProCode();
        cityCode = F.user.getCityCode();
        areaCode = F.user.getAreaCode();
        GlideImageUtil.setPhotoFast(this, null, face, iv_face, R.drawable.photo_default);
        // Fills the birth and region labels now, and the status and purpose labels once the config
        // has arrived.
        showValues();
    }

    @Override
    protected void submit(UserDo userDo) {
        userDo.setToken(F.user.getToken());
        userDo.setUserId(F.user.getUserId());
        showLoadingDialog("正在保存...");
        new UserInfoUpdateTask(this, userDo).request(0);
    }
}
