/*
 * Shared profile form for registration and profile editing. It binds the face, nickname, sex,
 * birthday, region, status and purpose fields; subclasses fill it in initContent and receive the
 * collected values in submit. initLogic requests the status and purpose lists through ConfigTask,
 * and setConfig takes the result. Choosing a photo requests an upload token; updateFaceUrl then
 * uploads the chosen file with a token and sets face. Each change to birthday, region or the two
 * list choices is stored in a field and rendered by showValues.
 */
package com.selrono.strawberry.ui.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.selrono.strawberry.R;
import com.selrono.strawberry.base.BaseAppCompatActivity;
import com.selrono.strawberry.dao.LocationDao;
import com.selrono.strawberry.dao.domain.LocationModel;
import com.selrono.strawberry.dao.domain.bootstrap.RegisterGlobalModel;
import com.selrono.strawberry.dao.domain.user.UserDo;
import com.selrono.strawberry.task.ConfigTask;
import com.selrono.strawberry.task.QiNiuTokenGetTask;
import com.selrono.strawberry.util.glide.GlideImageUtil;

import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 资料表单（注册资料、编辑资料共用）：头像、昵称、性别、生日、地区、婚姻状况、交友目的
 */
public abstract class UserFormActivity extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * Bound in initHead; subclass initContent code reads these, so initHead has to have run first.
     */
    protected ImageView iv_face;
    protected EditText et_nick;
    protected RadioGroup rg_sex;
    private TextView tv_birth;
    private TextView tv_region;
    private TextView tv_status;
    private TextView tv_purpose;
    protected String face;
    /**
     * Birth date in epoch milliseconds; 0 means not yet chosen and blocks submit.
     */
    protected long birth;
    /**
     * did and pid are ids from the config's status and purpose lists. The other three are location
     * codes, with areaCode 0 meaning no region has been chosen.
     */
    protected int did, pid, proCode, cityCode, areaCode;
    private RegisterGlobalModel config;
    /**
     * Local path of the photo picked last, read by updateFaceUrl.
     */
    private String photoPath;
    private UploadManager uploadManager = new UploadManager();

    public UserFormActivity() {
        super(R.layout.activity_user_form, false);
    }

    @Override
    protected void initHead() {
        iv_face = (ImageView) findViewById(R.id.iv_face);
        et_nick = (EditText) findViewById(R.id.et_nick);
        rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
        tv_birth = (TextView) findViewById(R.id.tv_birth);
        tv_region = (TextView) findViewById(R.id.tv_region);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_purpose = (TextView) findViewById(R.id.tv_purpose);
        for (View v : new View[]{iv_face, tv_birth, tv_region, tv_status, tv_purpose, findViewById(R.id.btn_submit)}) {
            v.setOnClickListener(this);
        }
    }

    @Override
    protected void initLocation() {
    }

    @Override
    protected void initLogic() {
        new ConfigTask(this).request(0);
    }

    /** 提交已填好的资料（昵称、头像、生日、地区、婚姻状况、交友目的） */
    protected abstract void submit(UserDo userDo);

    public void setConfig(RegisterGlobalModel registerGlobalModel) {
        config = registerGlobalModel;
        // Re-renders so that status and purpose ids set before the config arrived now get their
        // names.
        showValues();
    }

    public void postConfigFail() {
        showToast("获取资料选项失败");
    }

    public void updateFaceUrl(String qiniuToken) {
        // The null key lets the upload service choose one, and the key in its response builds
        // face.
        uploadManager.put(new File(photoPath), null, qiniuToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                // Closes the loading dialog shown when the photo was picked, on success and
                // failure alike.
                dismissLoadingDialog();
                if (info.isOK()) {
                    face = "http://images.example/" + res.optString("key");
                    GlideImageUtil.setPhotoFast(UserFormActivity.this, null, face, iv_face, R.drawable.photo_default);
                } else {
                    showToast("头像上传失败");
                }
            }
        }, null);
    }

    protected void showValues() {
        if (birth != 0) tv_birth.setText(new SimpleDateFormat("yyyy-MM-dd").format(birth));
        // Region text is built only when an area is set, joining the province, city and area names
        // with no separator.
        if (areaCode != 0) {
            LocationDao dao = LocationDao.getInstance(this);
            tv_region.setText(dao.getLocation(proCode).getName() + dao.getLocation(cityCode).getName() + dao.getLocation(areaCode).getName());
        }
        if (config != null) {
            // An id missing from the list, such as 0 before any choice, shows as an empty label.
            tv_status.setText(nameOf(config.getStatuses(), did));
            tv_purpose.setText(nameOf(config.getPurposes(), pid));
        }
    }

    private static String nameOf(List<RegisterGlobalModel.Item> items, int id) {
        for (RegisterGlobalModel.Item item : items) {
            if (item.getId() == id) return item.getName();
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_face:
                // An empty or null result from the picker changes nothing.
                showPhotoChoseDialog("选择头像", 1, 0, 0, false, 0, new GalleryFinal.OnHanlderResultCallback() {
                    @Override
                    public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                        if (resultList == null || resultList.isEmpty()) return;
                        photoPath = resultList.get(0).getPhotoPath();
                        showLoadingDialog("头像上传中...");
                        new QiNiuTokenGetTask(UserFormActivity.this).request(0);
                    }

                    @Override
                    public void onHanlderFailure(int requestCode, String errorMsg) {
                        showToast(errorMsg);
                    }
                });
                break;
            case R.id.tv_birth:
                Calendar c = Calendar.getInstance();
                // With no birthday yet, the picker opens at 1 January 1990, since Calendar months
                // start at 0.
                if (birth != 0) c.setTimeInMillis(birth); else c.set(1990, 0, 1);
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        Calendar picked = Calendar.getInstance();
                        // clear() zeroes the time fields, so birth is midnight of the picked day
                        // in the device time zone.
                        picked.clear();
                        picked.set(year, month, day);
                        birth = picked.getTimeInMillis();
                        showValues();
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.tv_region:
                pickRegion(0, 0);
                break;
            case R.id.tv_status:
            case R.id.tv_purpose:
                // Without the config there is nothing to list, so this tap only re-requests it and
                // a later tap opens the dialog.
                if (config == null) {
                    new ConfigTask(this).request(0);
                } else {
                    pickItem(v.getId() == R.id.tv_status);
                }
                break;
            case R.id.btn_submit:
                String nick = et_nick.getText().toString().trim();
                // Only nickname and birthday are required; face and the choice fields may still be
                // unset.
                if (nick.length() == 0 || birth == 0) {
                    showToast("请填写昵称和出生日期");
                    return;
                }
                UserDo userDo = new UserDo();
                userDo.setNick(nick);
                userDo.setFace(face);
                userDo.setBirth(birth);
                userDo.setDid(did);
                userDo.setPid(pid);
                userDo.setProCode(proCode);
                userDo.setCityCode(cityCode);
                userDo.setAreaCode(areaCode);
                // Each subclass adds its own fields and decides how to send.
                submit(userDo);
                break;
        }
    }

    private void pickItem(final boolean status) {
        final List<RegisterGlobalModel.Item> items = status ? config.getStatuses() : config.getPurposes();
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) names[i] = items.get(i).getName();
        new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes the same list the names were built from, so it maps to the chosen
                // item's id.
                if (status) did = items.get(which).getId(); else pid = items.get(which).getId();
                showValues();
            }
        }).show();
    }

    /** 依次选择省、市、区（level 0、1、2） */
    private void pickRegion(int parent, final int level) {
        // Parent 0 lists the top level, and each choice lists the children of the chosen code.
        final List<LocationModel> places = LocationDao.getInstance(this).getChildren(parent);
        String[] names = new String[places.size()];
        for (int i = 0; i < names.length; i++) names[i] = places.get(i).getName();
        new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int code = places.get(which).getCode();
                if (level == 0) proCode = code;
                else if (level == 1) cityCode = code;
                else areaCode = code;
                // The region label changes only after an area is picked. Dismissing a dialog
                // part-way keeps the codes chosen so far.
                if (level < 2) pickRegion(code, level + 1); else showValues();
            }
        }).show();
    }
}
