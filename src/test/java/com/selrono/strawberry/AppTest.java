package com.selrono.strawberry;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.selrono.strawberry.okhttp.OkHttpUtils;
import com.selrono.strawberry.ui.activity.LoginActivity;
import com.squareup.okhttp.Interceptor;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app as MainActivity joins it, against the backend replacement in this JVM. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    private static final AtomicInteger PHONES = new AtomicInteger();
    protected BackendServer server;

    @Before
    public void resetApp() {
        server = BackendServer.start();
        F.user = null;
        F.iS_LOGIN = false;
        F.HXisSuccess = false;
        PayTask.testResultStatus = null;
    }

    /** Runs the main looper until no request is in flight and nothing is left to run. */
    protected static void settle() {
        int quiet = 0;
        for (int i = 0; i < 400 && quiet < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = OkHttpUtils.getInstance().getOkHttpClient().getDispatcher().getRunningCallCount() > 0;
            quiet = busy ? 0 : quiet + 1;
            sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitFor(String what, Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.call()) return;
            sleep(25);
        }
        throw new AssertionError("timed out: " + what);
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    protected static MainActivity startApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        settle();
        return main;
    }

    /** Starts the activity that {@code from} asked for, which must be of class {@code cls}. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, intent).setup().visible().get();
        settle();
        return a;
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue(v.performClick());
        settle();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs r while every request of the app's shared client fails, as with the network down. */
    protected static void offline(Runnable r) {
        List<Interceptor> chain = OkHttpUtils.getInstance().getOkHttpClient().interceptors();
        Interceptor down = c -> {
            throw new IOException("offline");
        };
        chain.add(down);
        try {
            r.run();
        } finally {
            chain.remove(down);
        }
    }

    /** A fresh account on the server (password 123456), so that its daily counts start at zero. */
    protected String newPhone(String nick) {
        String phone = "139" + String.format("%08d", PHONES.incrementAndGet() + (int) (System.nanoTime() % 1000) * 10000);
        server.newUser(phone, nick);
        return phone;
    }

    /** Logs in through LoginActivity, as the me tab's login prompt does. */
    protected static void login(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        assertNotNull("not signed in: " + toast(), F.user);
    }
}
