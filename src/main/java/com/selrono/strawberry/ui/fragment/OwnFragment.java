/*
 * Shows the signed-in user's profile tab and routes its taps; what it displays and where each tap
 * leads depend on the globals F.user and F.iS_LOGIN. refreshUserUI, updateInfoSuccess and
 * changeOwnCount push user data into the views, and the last two also copy changed values into
 * F.user and save it through UserDao. Logging out goes through LBApplication's logout callback,
 * then a background job that clears cached images, the stored user's isMe flag and the globals,
 * and finally resets the views. Several methods use the activity field as their Context, so they
 * rely on initContent having run.
 */
package com.selrono.strawberry.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.easemob.EMCallBack;
import com.selrono.strawberry.F;
import com.selrono.strawberry.LBApplication;
import com.selrono.strawberry.MainActivity;
import com.selrono.strawberry.R;
import com.selrono.strawberry.base.BaseAppCompatActivity;
import com.selrono.strawberry.base.BaseFragment;
import com.selrono.strawberry.dao.UserDao;
import com.selrono.strawberry.dao.domain.user.UserDo;
import com.selrono.strawberry.hxchat.others.ChatActivity;
import com.selrono.strawberry.okhttp.OkHttpUtils;
import com.selrono.strawberry.task.OwnInfoTask;
import com.selrono.strawberry.ui.activity.AboutUsActivity;
import com.selrono.strawberry.ui.activity.LoginActivity;
import com.selrono.strawberry.ui.activity.OrderManageActivity;
import com.selrono.strawberry.ui.activity.PersonBuyVipActivity;
import com.selrono.strawberry.ui.activity.PersonEditActivity;
import com.selrono.strawberry.ui.activity.PersonInfoActivity;
import com.selrono.strawberry.ui.activity.PrivacyPasswordActivity;
import com.selrono.strawberry.ui.activity.ShopCartActivity;
import com.selrono.strawberry.util.AsyncJob;
import com.selrono.strawberry.util.DateUtil;
import com.selrono.strawberry.util.LogUtil;
import com.selrono.strawberry.util.PropertiesUtil;
import com.selrono.strawberry.util.StrawberryUtil;
import com.selrono.strawberry.util.SystemUtil;
import com.selrono.strawberry.util.glide.GlideImageUtil;
import com.selrono.strawberry.util.netstate.TANetWorkUtil;
import com.selrono.strawberry.view.image.RoundedCornerImageView;

/**
 * 个人信息界面Fragment
 */
public class OwnFragment extends BaseFragment {
    /**
     * Filled by ButterKnife.bind in onCreateView and set back to null by ButterKnife.unbind in
     * onDestroyView; any method that touches them outside that span gets null.
     */
    @Bind(R.id.own_face) RoundedCornerImageView own_face;
    @Bind(R.id.own_nick) TextView own_nick;
    @Bind(R.id.own_age) TextView own_age;
    @Bind(R.id.own_sex) ImageView own_sex;
    @Bind(R.id.own_login_out_btn) Button own_login_out_btn;
    @Bind(R.id.own_layout) RelativeLayout own_layout;
    @Bind(R.id.login_layout) RelativeLayout login_layout;
    @Bind(R.id.vip_days) TextView vip_days;
    @Bind(R.id.postCount) TextView postCount;
    @Bind(R.id.own_layout_posts) RelativeLayout own_layout_posts;
    /**
     * The host activity, cast in initContent; it stays null until then and serves as the Context
     * for dialogs, toasts, Glide and UserDao.
     */
    public BaseAppCompatActivity activity;
    private OwnInfoTask ownInfoTask;
    private Intent intent;
    /**
     * Set by changeOwnCount when it copies a new value into F.user, and cleared just before the
     * write, so each call saves F.user at most once.
     */
    private boolean needUpdateUserDao=false;

    public OwnFragment() {
        super(R.layout.fragment_own);
    }

    /**
     * Dispatches on the tapped view's id. Login is judged two ways: some cases test F.iS_LOGIN,
     * others test F.user for null, and logout resets both together. Privacy, update, about and
     * go_login open their screens without any login check.
     */
    @OnClick({R.id.own_layout, R.id.own_layout_vip, R.id.own_layout_posts, R.id.own_layout_order, R.id.own_layout_privacy, R.id.own_layout_official,
            R.id.own_layout_update, R.id.own_layout_about, R.id.own_login_out_btn, R.id.go_login})
    public void OnClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.own_layout:
                if (F.iS_LOGIN) {
                    intent = new Intent(getActivity(), PersonEditActivity.class);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.own_layout_vip:
                if (F.user==null){
                    intent = new Intent(getActivity(), LoginActivity.class);
                }else{
                    intent = new Intent(getActivity(), PersonBuyVipActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.own_layout_posts:
                if (F.iS_LOGIN) {
                    intent = new Intent(getActivity(), PersonInfoActivity.class);
                    // Relies on F.user being non-null whenever F.iS_LOGIN is true; the user's id
                    // is passed under myPost.
                    intent.putExtra("myPost",F.user.getUserId());
                    Log.e("OwnFragment",F.user.getUserId()+"");
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.own_layout_order:
                if (F.user==null){
                    intent = new Intent(getActivity(), LoginActivity.class);
                }else{
                    intent = new Intent(getActivity(), OrderManageActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.own_layout_privacy:
                intent = new Intent(getActivity(), PrivacyPasswordActivity.class);
                intent.putExtra("PrivacyPasswordSet", true);
                startActivity(intent);
                break;
            case R.id.own_layout_official:
                // Without a user the chat is never opened: the break leaves the switch right after
                // starting LoginActivity.
                if (F.user==null){
                    this.intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(this.intent);
                    break;
                }
                PropertiesUtil.getInstance().setBoolean(PropertiesUtil.SpKey.Point_GM, false);
                intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("userId", "caomei_kf001");
                intent.putExtra("toUserNick", "客服");
                intent.putExtra("toUserAvatar", "http://cdn.example/service_avatar.png");
                intent.putExtra("toUserSex", "2");
                getActivity().startActivity(intent);
                BaseAppCompatActivity.getActivity(MainActivity.class).updateUnreadLabel();
                break;
            case R.id.own_layout_update:
            case R.id.own_layout_about:
                intent = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.own_login_out_btn:
                // Without a network the logout is not attempted at all, so local state stays as it
                // is.
                if (TANetWorkUtil.isNetworkAvailable(activity) ) {
                    logout();
                } else {
                    Toast.makeText(activity, "网络异常！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.go_login:
                intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 登出
     *
     */
    void logout() {
        // The dialog cannot be closed by tapping outside, so it stays until one of the callbacks
        // below dismisses it; setCanceledOnTouchOutside does not block the back key.
        final ProgressDialog pd = new ProgressDialog(activity);
        pd.setMessage("正在退出登录...");
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        LBApplication.getInstance().logout(new EMCallBack() {

            @Override
            public void onSuccess() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new AsyncJob.AsyncJobBuilder<Boolean>()
                                .doInBackground(new AsyncJob.AsyncAction<Boolean>() {
                                    @Override
                                    public Boolean doAsync() {
                                        // Glide requires clearDiskCache to be called off the main
                                        // thread, which is why it sits in doInBackground.
                                        Glide.get(activity).clearDiskCache();
                                        UserDo user = UserDao.getInstance(activity).getUser();
                                        // Clearing isMe on the stored record keeps refreshUserUI
                                        // from showing it as the profile, since that method only
                                        // shows the profile when getIsMe() is true.
                                        user.setIsMe(false);
                                        UserDao.getInstance(activity).updateUser(user);
                                        PropertiesUtil.getInstance().remove(PropertiesUtil.SpKey.needLogin);

                                        // From here on every OnClick branch that checks login
                                        // sends the user to LoginActivity, and onResume skips
                                        // changeOwnCount.
                                        F.iS_LOGIN   = false;
                                        F.user       = null;
                                        return true;
                                    }
                                }).doWhenFinished(new AsyncJob.AsyncResultAction<Boolean>() {
                            // The counters are blanked here because onResume no longer refreshes
                            // them once F.user is null; the cart on MainActivity is emptied for
                            // the same reason.
                            @Override
                            public void onResult(Boolean result) {
                                /* 购物车清空 */
                                BaseAppCompatActivity.getActivity(MainActivity.class).getShopCartFragment().shopCartsetNull();
                                vip_days.setText("");
                                postCount.setText("");

                                activity.showToast("退出成功");
                                pd.dismiss();
                                loginOutViewDis();

                            }
                        }).create().start();

                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                // Switches to the UI thread as onSuccess does, since the toast needs its looper.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the dialog is closed and nothing is reset, so F.user,
                        // F.iS_LOGIN and the views keep the logged-in state and the button can be
                        // tapped again.
                        pd.dismiss();
                        Toast.makeText(activity, "退出异常！", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * 退出清空view显示
     */
    public void loginOutViewDis() {
        login_layout.setVisibility(View.VISIBLE);
        own_login_out_btn.setVisibility(View.GONE);
        own_layout.setVisibility(View.GONE);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void initHead() {
    }

    @Override
    protected void initContent() {
        // activity must be assigned before refreshUserUI, which passes it to GlideImageUtil.
        activity = (BaseAppCompatActivity) getActivity();
        refreshUserUI(F.user);
        try {
            // When the app's metadata value is the string xiaomi, the posts row is hidden. If
            // getAppMetaData returns null, equals throws, the exception is caught and printed, and
            // the row stays visible.
            if (SystemUtil.getAppMetaData(getActivity()).equals("xiaomi")){
                own_layout_posts.setVisibility(View.GONE);
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    public void showXiaomiUI(){
            own_layout_posts.setVisibility(View.VISIBLE);
    }


    @Override
    protected void initLocation() {

    }

    @Override
    protected void isShow() {

    }

    @Override
    protected void isGone() {

    }

    public void post(){
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the tab resumes and rewrites the counters from F.user; because F.user's
        // own values are passed in, changeOwnCount saves nothing on this call.
        if(F.user!=null){
            changeOwnCount(F.user.getVipEndTime(),F.user.getPostCount());
        }
    }

    /**
     * Only acts while F.user is set and F.iS_LOGIN is true; each call creates a new OwnInfoTask
     * tied to this fragment and replaces the field.
     */
    public void BuyVipCallBack() {
       if (F.user!=null && F.iS_LOGIN){
           ownInfoTask = new OwnInfoTask(this);
           ownInfoTask.request(0);
       }
    }

    /**
     * The unread label is refreshed on every call, even when no user is shown. The profile appears
     * only for a non-null user whose isMe is true; otherwise only the logout button is hidden, and
     * login_layout keeps whatever visibility it had. The counters are read from F.user, not from
     * userDo.
     */
    public void refreshUserUI(UserDo userDo) throws NullPointerException{
       /* message point */
        BaseAppCompatActivity.getActivity(MainActivity.class).updateUnreadLabel();

        if (userDo != null && userDo.getIsMe()) {
            own_layout.setVisibility(View.VISIBLE);
            login_layout.setVisibility(View.GONE);
            GlideImageUtil.setPhotoFast(activity, null, userDo.getFace(), own_face, R.drawable.photo_default);
            own_nick.setText(userDo.getNick());
            own_age.setText((int)DateUtil.birth2Age(userDo.getBirth()) + "岁");
            // Sex 1 picks the man icon; every other value, 0 included, picks the women icon.
            own_sex.setImageResource(userDo.getSex() == 1 ? R.drawable.sex_man : R.drawable.sex_women);
            own_login_out_btn.setVisibility(View.VISIBLE);

            BaseAppCompatActivity.getActivity(MainActivity.class).getShopCartFragment().shopCartRefresh();
            changeOwnCount(F.user.getVipEndTime(),F.user.getPostCount());
        }else{
            own_login_out_btn.setVisibility(View.GONE);
        }

    }

    public void changeFace(Bitmap bitmap) {
        own_face.setImageBitmap(bitmap);
    }

    /**
     * 更新user成功
     *
     */
    public void updateInfoSuccess(UserDo user) {

        // Merges a partial update into F.user: a null or empty string, or a zero number, means no
        // change. For example, an update with only nick set changes just own_nick and F.user's
        // nick, and F.user is still saved once at the end. F.user must be non-null here.
        if (user.getFace() != null && !user.getFace().equals("")) {
            GlideImageUtil.setPhotoFast(activity, null, user.getFace(), own_face, R.drawable.photo_default);
            F.user.setFace(user.getFace());
        }
        if (user.getNick() != null && !user.getNick().equals("")) {
            own_nick.setText(user.getNick());
            F.user.setNick(user.getNick());
        }

        if (user.getBirth() != 0) {
            own_age.setText((int)DateUtil.birth2Age(user.getBirth()) + "岁");
            F.user.setBirth(user.getBirth());
        }

        if (user.getSex() != 0) {
            own_sex.setImageResource(user.getSex() == 1 ? R.drawable.sex_man : R.drawable.sex_women);
            F.user.setSex(user.getSex());
        }
        if (user.getDid() !=0) {
            F.user.setDid(user.getDid());
        }

        if (user.getPid()!=0){
            F.user.setPid(user.getPid());
        }

        // The three location codes are copied only together, when all are nonzero; a partial set
        // such as proCode 11, cityCode 0 leaves all three old codes in place.
        if (user.getProCode()!=0 && user.getCityCode()!=0 && user.getAreaCode()!=0){
            F.user.setProCode(user.getProCode());
            F.user.setCityCode(user.getCityCode());
            F.user.setAreaCode(user.getAreaCode());
        }

        UserDao.getInstance(activity).updateUser(F.user);
    }


    /**
     * A post count of 0 shows as an empty label. A vipEndTime of 0 is shown but never written,
     * while any differing post count, 0 included, is written. Example: F.user has vipEndTime 5000
     * and postCount 3; a call with (5000, 4) keeps vipEndTime, sets postCount to 4 and saves once.
     * F.user must be non-null.
     */
    public void changeOwnCount(long vipEndTime,int postCounts){

        vip_days.setText(StrawberryUtil.getSurplusTime(vipEndTime));
        postCount.setText(postCounts==0? "":postCounts+"");

        if (vipEndTime!=0 && vipEndTime!=F.user.getVipEndTime()){
            F.user.setVipEndTime(vipEndTime);
            needUpdateUserDao=true;
        }

        if (postCounts!=F.user.getPostCount()){
            F.user.setPostCount(postCounts);
            needUpdateUserDao=true;
        }
        if (needUpdateUserDao){
            needUpdateUserDao=false;
            UserDao.getInstance(activity).updateUser(F.user);
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels OkHttp requests tagged with this fragment so none of them is left pending once
        // it is destroyed.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.d(getClass().getName(), "onDestroyView");
        // From here the @Bind fields are null again until the next onCreateView binds them.
        ButterKnife.unbind(this);
        if (activity instanceof ShopCartActivity) {

        }
    }

}
