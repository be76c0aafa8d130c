/*
 * Drives the me tab's account flows end to end through Robolectric activities: it types into
 * fields, clicks views and answers dialogs, then checks the screen, the toasts, the user kept by
 * UserDao and what the backend itself reports. Each test starts from the state AppTest resets and
 * usually reaches the tab through meTab. The click, next and press helpers settle the main looper
 * until network calls end, so the asserts that follow see their results. The private helpers at
 * the end fill the birth, region and avatar pickers that registration and profile editing share.
 * api and serverLogin act as a second client, either seeding the account or reading back what the
 * app sent.
 */
package com.selrono.strawberry;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.selrono.strawberry.dao.UserDao;
import com.selrono.strawberry.dao.domain.UpdateDo;
import com.selrono.strawberry.dao.domain.user.UserDo;
import com.selrono.strawberry.hxchat.others.ChatActivity;
import com.selrono.strawberry.okhttp.OkHttpUtils;
import com.selrono.strawberry.task.RegisterInfoTask;
import com.selrono.strawberry.ui.activity.AboutUsActivity;
import com.selrono.strawberry.ui.activity.ForumsDetailActivity;
import com.selrono.strawberry.ui.activity.LoginActivity;
import com.selrono.strawberry.ui.activity.PersonEditActivity;
import com.selrono.strawberry.ui.activity.PrivacyPasswordActivity;
import com.selrono.strawberry.ui.activity.RegisterActivity;
import com.selrono.strawberry.ui.activity.RegisterInfoActivity;
import com.selrono.strawberry.ui.fragment.OwnFragment;
import com.selrono.strawberry.util.DateUtil;
import com.selrono.strawberry.util.JsonUtil;
import com.selrono.strawberry.view.dialog.UpdateDialog;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.Calendar;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs of the me tab: register, log in, stay signed in, profile, counts, privacy, update, log out. */
public class AccountJobsTest extends AppTest {
    /**
     * Content type of the form-encoded bodies that serverLogin and the cart call in logOut send.
     */
    private static final String FORM = "application/x-www-form-urlencoded";

    /**
     * Full registration path: phone and password, then the SMS code (a wrong one first, then the
     * issued one), then the profile form, ending signed in with all three screens finished.
     */
    @Test
    public void registerByPhone() throws Exception {
        MainActivity main = meTab();
        click(main, R.id.go_login);
        LoginActivity login = next(main, LoginActivity.class);
        click(login, R.id.tv_register);
        RegisterActivity reg = next(login, RegisterActivity.class);
        // Fresh number per run: 137 followed by the last eight digits of System.nanoTime,
        // zero-padded. For example, a nanoTime of 12345678901 gives 45678901, so the number is
        // 13745678901.
        String phone = "137" + String.format("%08d", System.nanoTime() % 100000000);
        type(reg, R.id.et_phone, phone);
        type(reg, R.id.et_password, "pw7788");
        click(reg, R.id.btn_get_code);
        // Asking for a code must disable the button and start a countdown text ending in 秒后重发.
        Button getCode = (Button) reg.findViewById(R.id.btn_get_code);
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString().endsWith("秒后重发"));
        // A wrong code is refused with a toast, clears the code field and must start no next
        // screen.
        type(reg, R.id.et_code, "0");
        click(reg, R.id.btn_next);
        assertEquals("验证码错误", toast());
        assertEquals("", text(reg, R.id.et_code));
        assertNull(shadowOf(reg).getNextStartedActivity());
        // The value server.checkCode returns for this phone is accepted and opens
        // RegisterInfoActivity.
        type(reg, R.id.et_code, server.checkCode(phone));
        click(reg, R.id.btn_next);
        RegisterInfoActivity info = next(reg, RegisterInfoActivity.class);

        pickAvatar(info);
        type(info, R.id.et_nick, "新草莓");
        info.findViewById(R.id.rb_male).performClick();
        // Birth date is 30 years and 180 days back from now, so the me tab must show 30岁 on any
        // day the test runs.
        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -30);
        born.add(Calendar.DAY_OF_YEAR, -180);
        pickBirth(info, born.get(Calendar.YEAR), born.get(Calendar.MONTH), born.get(Calendar.DAY_OF_MONTH));
        // Province 0, then the first entry of each of the two follow-up lists.
        pickRegion(info, 0);
        // Status and purpose are answered by list position. The asserts below tie item 1 to 恋爱中
        // and did 2, and item 2 to 结婚 and pid 3.
        click(info, R.id.tv_status);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        click(info, R.id.tv_purpose);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("恋爱中", text(info, R.id.tv_status));
        assertEquals("结婚", text(info, R.id.tv_purpose));
        click(info, R.id.btn_submit);
        // Submitting does the network registration and then the chat login, so the test polls with
        // signedIn instead of settling once.
        waitFor("signed in", signedIn(main));
        // The submit progress dialog must be dismissed once the flow ends.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        assertTrue(F.user.getFace().startsWith("http://images.example/F"));
        assertEquals(2, F.user.getDid());
        assertEquals(3, F.user.getPid());
        assertTrue(F.user.getAreaCode() != 0);
        // The chat session must be logged in under the user's hxNick.
        assertEquals(F.user.getHxNick(), EMChatManager.getInstance().getCurrentUser());
        assertTrue(F.HXisSuccess);
        // RegisterInfoActivity, RegisterActivity and LoginActivity must all finish, so back does
        // not return into the flow.
        assertTrue(info.isFinishing() && reg.isFinishing() && login.isFinishing());
        assertEquals(phone, UserDao.getInstance(main).getUser().getPhone());
        assertMeTab(main, "新草莓", "30岁", R.drawable.sex_man);
        // Logging in on the server with the same credentials returns the same userId, which shows
        // the account reached the backend.
        assertEquals(F.user.getUserId(), serverLogin(phone, "pw7788").getLongValue("userId"));
    }

    /**
     * A taken phone is refused both when asking for a code and at submit. A dropped connection and
     * a null success answer both end in 注册失败.
     */
    @Test
    public void registerRefusals() throws Exception {
        startApp();
        // newPhone creates the account on the server first, so this number already counts as
        // registered.
        String taken = newPhone("已有");
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.et_phone, taken);
        click(reg, R.id.btn_get_code);
        assertEquals("该手机号已注册", toast());
        // No countdown starts, so the code button stays enabled.
        assertTrue(reg.findViewById(R.id.btn_get_code).isEnabled());

        // Opens the profile form directly, with the extras RegisterActivity passes, which skips
        // the code step.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), RegisterInfoActivity.class)
                .putExtra("UserPhoneNumber", taken).putExtra("UserPhonePassWord", "123456").putExtra("UserPhoneCode", "1234");
        RegisterInfoActivity info = Robolectric.buildActivity(RegisterInfoActivity.class, in).setup().visible().get();
        type(info, R.id.et_nick, "重复");
        info.findViewById(R.id.rb_female).performClick();
        // DatePicker months are zero-based, so 4 is May.
        pickBirth(info, 1995, 4, 6);
        click(info, R.id.btn_submit);
        assertEquals("该手机号已注册", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(info.isFinishing());

        // A null body makes the next register request fail as if offline.
        answerNext("/api/strawberry/user/register", null);
        click(info, R.id.btn_submit);
        assertEquals("注册失败", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(F.user);

        // Calls the task's success path with a null answer directly; it must produce the same 注册失败
        // toast.
        new RegisterInfoTask(info, false, new UserDo(), null, null).doSuccess(null);
        assertEquals("注册失败", toast());
    }

    /**
     * A wrong password is refused while LoginActivity stays open; the right one (123456, set by
     * newPhone) signs in and closes it.
     */
    @Test
    public void logInByPhone() throws Exception {
        String phone = newPhone("登录者");
        MainActivity main = meTab();
        click(main, R.id.go_login);
        LoginActivity login = next(main, LoginActivity.class);
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, "654321");
        click(login, R.id.btn_login);
        assertEquals("手机号或密码错误", toast());
        assertNull(F.user);
        assertFalse(login.isFinishing());
        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        waitFor("signed in", signedIn(main));
        assertTrue(login.isFinishing());
        assertEquals(F.user.getHxNick(), EMChatManager.getInstance().getCurrentUser());
        assertTrue(UserDao.getInstance(main).getUser().getIsMe());
        // Age is passed as null so assertMeTab skips it, because newPhone gives the account only a
        // nick.
        assertMeTab(main, "登录者", null, R.drawable.sex_man);
    }

    /**
     * Persisted login must survive a restart. A chat tap while the chat login flag is down logs in
     * to chat first and starts nothing; the next tap opens ChatActivity.
     */
    @Test
    public void staySignedInAndLogInAgainBeforeAChat() throws Exception {
        String phone = newPhone("常驻");
        startApp();
        login(phone);
        // Clearing these fields and rerunning the application's onCreate stands in for a cold
        // start, so only stored data can bring the user back.
        F.user = null;
        F.iS_LOGIN = false;
        F.HXisSuccess = false;
        ((LBApplication) RuntimeEnvironment.getApplication()).onCreate();
        MainActivity main = meTab();
        assertMeTab(main, "常驻", null, R.drawable.sex_man);
        assertEquals(phone, F.user.getPhone());

        // Forces the chat login to count as not done before the chat button is tapped.
        F.HXisSuccess = false;
        click(main, R.id.main_tab_0);
        ListView feed = (ListView) main.findViewById(R.id.lv_community);
        // Opens the first post of the community feed.
        shadowOf(feed).performItemClick(0);
        ForumsDetailActivity post = next(main, ForumsDetailActivity.class);
        // The first tap must set F.HXisSuccess again and keep the same user, without starting any
        // activity.
        click(post, R.id.ll_comment_chat);
        assertTrue(F.HXisSuccess);
        assertEquals(phone, F.user.getPhone());
        assertNull(shadowOf(post).getNextStartedActivity());
        click(post, R.id.ll_comment_chat);
        // With chat logged in, the second tap goes straight to ChatActivity.
        assertEquals(ChatActivity.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The editor opens with the current nick. Saving new nick, birth, region and avatar must
     * update the local store, the me tab and the server.
     */
    @Test
    public void editMyProfile() throws Exception {
        String phone = newPhone("旧名");
        MainActivity main = meTab();
        login(phone);
        click(main, R.id.own_layout);
        PersonEditActivity edit = next(main, PersonEditActivity.class);
        assertEquals("旧名", text(edit, R.id.et_nick));
        type(edit, R.id.et_nick, "新名");
        pickBirth(edit, 1990, 0, 1);
        // Region index 1 selects the second province; the stored area code must be nonzero and
        // equal to F.user's.
        pickRegion(edit, 1);
        pickAvatar(edit);
        click(edit, R.id.btn_submit);
        assertEquals("修改成功", toast());
        assertTrue(edit.isFinishing());
        UserDo stored = UserDao.getInstance(main).getUser();
        assertEquals("新名", stored.getNick());
        assertTrue(stored.getFace().startsWith("http://images.example/F"));
        assertEquals(F.user.getAreaCode(), stored.getAreaCode());
        assertTrue(stored.getAreaCode() != 0);
        // Expected age text is DateUtil.birth2Age of the stored birth, truncated to int, followed
        // by 岁.
        assertEquals((int) DateUtil.birth2Age(stored.getBirth()) + "岁", text(main, R.id.own_age));
        assertEquals("新名", text(main, R.id.own_nick));
        JSONObject onServer = serverLogin(phone, "123456");
        assertEquals("新名", onServer.getString("nick"));
        // Birth must round-trip to the server as the same long value.
        assertEquals(stored.getBirth(), onServer.getLongValue("birth"));
    }

    /**
     * A post seeded on the server before the app logs in must show as a post count of 1, and a
     * user without VIP must show 未开通.
     */
    @Test
    public void myCounts() throws Exception {
        String phone = newPhone("发帖人");
        String token = serverLogin(phone, "123456").getString("token");
        // The token travels as the x-token query parameter here, with a JSON body.
        api("/api/user/post/add?x-token=" + token, "application/json", "{\"plate\":\"1\",\"title\":\"t\",\"values\":[{\"type\":1,\"value\":\"v\"}]}");
        MainActivity main = meTab();
        login(phone);
        assertEquals("未开通", text(main, R.id.vip_days));
        assertEquals("1", text(main, R.id.postCount));
    }

    /**
     * Rules of changeOwnCount and updateInfoSuccess on the me tab and in the stored user: what a
     * zero or empty value does, and what resume redraws.
     */
    @Test
    public void meTabMergeRules() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup().visible();
        settle();
        MainActivity main = c.get();
        login(newPhone("计数"));
        OwnFragment own = main.getOwnFragment();
        // Three days less one minute ahead, that is 259,140,000 ms from now; the tab must read
        // 剩余3天.
        long in3days = System.currentTimeMillis() + 3 * 86400000L - 60000;
        own.changeOwnCount(in3days, 0);
        assertEquals("剩余3天", text(main, R.id.vip_days));
        // A post count of 0 shows as empty text.
        assertEquals("", text(main, R.id.postCount));
        // A zero VIP end shows 未开通, yet the store must keep the earlier in3days, so a zero leaves
        // the stored value in place.
        own.changeOwnCount(0, 4);
        assertEquals("未开通", text(main, R.id.vip_days));
        assertEquals("4", text(main, R.id.postCount));
        UserDo stored = UserDao.getInstance(main).getUser();
        assertEquals(in3days, stored.getVipEndTime());
        assertEquals(4, stored.getPostCount());
        // Changing F.user while paused must appear after resume, so onResume redraws from F.user
        // and not from the store.
        c.pause();
        F.user.setPostCount(7);
        c.resume();
        assertEquals("剩余3天", text(main, R.id.vip_days));
        assertEquals("7", text(main, R.id.postCount));

        // The asserts require an empty nick to keep 计数 and sex and did to be taken, while the
        // stored proCode stays 0 although 110000 was passed.
        UserDo change = new UserDo();
        change.setNick("");
        change.setSex(2);
        change.setDid(3);
        change.setProCode(110000);
        change.setAreaCode(110105);
        own.updateInfoSuccess(change);
        stored = UserDao.getInstance(main).getUser();
        assertEquals("计数", stored.getNick());
        assertEquals(2, stored.getSex());
        assertEquals(3, stored.getDid());
        assertEquals(0, stored.getProCode());
        // Sex 2 switches the icon to sex_women.
        assertEquals(R.drawable.sex_women, shadowOf(((ImageView) main.findViewById(R.id.own_sex)).getDrawable()).getCreatedFromResId());
    }

    /**
     * The privacy screen is opened in set mode. It refuses a non-digit code and a mismatched
     * repeat, and saves a matching pair to preferences.
     */
    @Test
    public void privacyPassword() {
        MainActivity main = meTab();
        click(main, R.id.own_layout_privacy);
        // peek leaves the intent queued, so next can still take it on the following line.
        Intent sent = shadowOf(main).peekNextStartedActivity();
        assertTrue(sent.getBooleanExtra("PrivacyPasswordSet", false));
        PrivacyPasswordActivity p = next(main, PrivacyPasswordActivity.class);
        type(p, R.id.et_pwd, "12a4");
        type(p, R.id.et_pwd_again, "12a4");
        click(p, R.id.btn_save);
        assertEquals("请输入4位数字密码", toast());
        type(p, R.id.et_pwd, "1234");
        type(p, R.id.et_pwd_again, "1235");
        click(p, R.id.btn_save);
        assertEquals("两次输入的密码不一致", toast());
        assertFalse(p.isFinishing());
        type(p, R.id.et_pwd_again, "1234");
        click(p, R.id.btn_save);
        assertEquals("隐私密码设置成功", toast());
        assertTrue(p.isFinishing());
        // Mode 0 is Context.MODE_PRIVATE; the password is stored as plain text under the key
        // password.
        assertEquals("1234", p.getSharedPreferences("privacy", 0).getString("password", null));
    }

    /**
     * An update offer appears at start and can be cancelled. The About screen offers it again, and
     * accepting downloads with a progress bar, then asks to install and fires a package-install
     * VIEW intent for the downloaded file.
     */
    @Test
    public void updateOfferedAtStartAndFromAbout() throws Exception {
        MainActivity main = meTab();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals("1.1.0", text(offer, R.id.tip));
        offer.findViewById(R.id.cancle).performClick();
        assertFalse(offer.isShowing());

        click(main, R.id.own_layout_about);
        AboutUsActivity about = next(main, AboutUsActivity.class);
        assertEquals("版本号：1.0.0", text(about, R.id.tv_version));
        click(about, R.id.btn_check_update);
        offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        offer.findViewById(R.id.ok).performClick();
        final ProgressDialog bar = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The download has ended once a different dialog, the install question, has become the
        // latest.
        waitFor("download done", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != bar;
            }
        });
        assertEquals(100, bar.getMax());
        // Any final progress of 90 or more is accepted.
        assertTrue("progress " + bar.getProgress(), bar.getProgress() >= 90);
        AlertDialog install = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否安装新的应用", shadowOf(install).getMessage().toString());
        press(install, DialogInterface.BUTTON_POSITIVE);
        Intent view = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.android.package-archive", view.getType());
        assertTrue(new File(view.getData().getPath()).length() > 0);
    }

    /**
     * A forced update hides cancel and ignores back. A missing APK and an unreachable host each
     * give their own toast, and when the installed version equals the offered one, checking
     * reports 已是最新版本.
     */
    @Test
    public void updateRules() throws Exception {
        MainActivity main = startApp();
        UpdateDo forced = JsonUtil.Json2T("{\"title\":\"2.0.0\",\"force\":true,\"url\":\"http://127.0.0.1:"
                + System.getProperty("http.proxyPort") + "/apk/none.apk\"}", UpdateDo.class);
        new UpdateDialog(main, new Handler(), forced).showDialog();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, offer.findViewById(R.id.cancle).getVisibility());
        offer.onBackPressed();
        assertTrue(offer.isShowing());
        offer.findViewById(R.id.ok).performClick();
        waitFor("apk missing", new Callable<Boolean>() {
            public Boolean call() {
                return "未找到对应的Apk文件！".equals(toast());
            }
        });
        // Port 0 takes any free port; closing the socket right away leaves a port with no
        // listener, so the download's connection fails.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        new UpdateDialog(main, new Handler(), JsonUtil.Json2T("{\"title\":\"2.0.1\",\"url\":\"http://127.0.0.1:"
                + closed.getLocalPort() + "/apk/x.apk\"}", UpdateDo.class)).showDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        final Dialog bar = ShadowDialog.getLatestDialog();
        waitFor("download failed", new Callable<Boolean>() {
            public Boolean call() {
                return !bar.isShowing() && "下载失败！".equals(toast());
            }
        });

        // Robolectric's package info is edited so the installed versionName matches the offered
        // 1.1.0.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionName = "1.1.0";
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        click(about, R.id.btn_check_update);
        assertEquals("已是最新版本", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Log out must clear F.user, F.iS_LOGIN and the chat user. It must keep the stored row with
     * isMe false, hide the cart badge and switch the me tab back to the login prompt.
     */
    @Test
    public void logOut() throws Exception {
        String phone = newPhone("要退出");
        String token = serverLogin(phone, "123456").getString("token");
        // A cart item is added on the server so the badge is visible before logging out; the token
        // goes as a form field here.
        api("/api/user/cart/add", FORM, "x-token=" + token + "&itemId=1&skuId=101&count=2");
        MainActivity main = meTab();
        login(phone);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_cart_badge).getVisibility());
        click(main, R.id.own_login_out_btn);
        waitFor("logged out", new Callable<Boolean>() {
            public Boolean call() {
                return "退出成功".equals(toast());
            }
        });
        assertNull(F.user);
        assertFalse(F.iS_LOGIN);
        assertNull(EMChatManager.getInstance().getCurrentUser());
        UserDo stored = UserDao.getInstance(main).getUser();
        assertEquals(phone, stored.getPhone());
        assertFalse(stored.getIsMe());
        assertEquals(View.GONE, main.findViewById(R.id.main_cart_badge).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_none).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.own_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.own_login_out_btn).getVisibility());
        assertEquals("", text(main, R.id.vip_days));
    }

    /**
     * Starts the app and switches to the fourth tab, main_tab_3, which holds the me tab views.
     */
    private static MainActivity meTab() {
        MainActivity main = startApp();
        click(main, R.id.main_tab_3);
        return main;
    }

    /**
     * waitFor condition: true only when F.user is set and the log-out button is visible.
     */
    private static Callable<Boolean> signedIn(final MainActivity main) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return F.user != null && main.findViewById(R.id.own_login_out_btn).getVisibility() == View.VISIBLE;
            }
        };
    }

    /**
     * Checks the signed-in layout; a null age skips the age field, and the sex icon is compared by
     * the resource it was made from.
     */
    private static void assertMeTab(MainActivity main, String nick, String age, int sexIcon) {
        assertEquals(View.VISIBLE, main.findViewById(R.id.own_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.login_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.own_login_out_btn).getVisibility());
        assertEquals(nick, text(main, R.id.own_nick));
        if (age != null) assertEquals(age, text(main, R.id.own_age));
        assertEquals(sexIcon, shadowOf(((ImageView) main.findViewById(R.id.own_sex)).getDrawable()).getCreatedFromResId());
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Calls the backend replacement as another device would; returns the result of an ok answer. */
    private static JSONObject api(String path, String type, String body) throws IOException {
        Request r = new Request.Builder().url("http://203.0.113.10" + path).post(RequestBody.create(MediaType.parse(type), body)).build();
        JSONObject out = JSON.parseObject(OkHttpUtils.getInstance().getOkHttpClient().newCall(r).execute().body().string());
        assertTrue(out.toString(), out.getBooleanValue("ok"));
        return out.getJSONObject("result");
    }

    private static JSONObject serverLogin(String phone, String pwd) throws IOException {
        // Phone login (type=0) on the server, as another device would do it.
        return api("/api/strawberry/user/login", FORM, "type=0&phone=" + phone + "&pwd=" + pwd);
    }

    /**
     * Opens the birth picker, sets the date (month zero-based) and confirms with the positive
     * button.
     */
    private static void pickBirth(android.app.Activity a, int year, int month, int day) {
        click(a, R.id.tv_birth);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, month, day);
        press(date, DialogInterface.BUTTON_POSITIVE);
    }

    private static void pickRegion(android.app.Activity a, int province) {
        click(a, R.id.tv_region);
        // Region is three chained list dialogs, each read as the latest alert dialog. The first
        // takes the given province index and the next two take their first entry.
        for (int i = 0; i < 3; i++) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i == 0 ? province : 0);
    }

    /**
     * Clicks a dialog button and settles, so the work it starts has run.
     */
    private static void press(AlertDialog d, int which) {
        d.getButton(which).performClick();
        settle();
    }

    /** Picks a picture from the Pictures folder as the avatar and waits for its upload. */
    private static void pickAvatar(android.app.Activity a) throws Exception {
        // Writes the embedded bytes as me.png into the public Pictures folder, so the avatar
        // chooser has a file to list.
        File pics = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pics.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(pics, "me.png"));
        out.write(android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0));
        out.close();
        click(a, R.id.iv_face);
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        // Takes the first entry and confirms. The upload shows a dialog that must close before the
        // helper returns.
        shadowOf(pick).clickOnItem(0);
        press(pick, DialogInterface.BUTTON_POSITIVE);
        final Dialog uploading = ShadowDialog.getLatestDialog();
        waitFor("avatar uploaded", new Callable<Boolean>() {
            public Boolean call() {
                return !uploading.isShowing();
            }
        });
    }
}
