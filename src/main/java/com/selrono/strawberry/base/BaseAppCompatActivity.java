/*
 * Gives every screen the same startup. onCreate registers the activity in a static list and
 * records the screen width. It then sets and binds the layout and calls initHead, initContent,
 * initLocation and initLogic in that order. onDestroy dismisses the loading dialog and unregisters
 * the activity, so the list holds activities between those two callbacks. Shared helpers cover
 * toasts, a reusable progress dialog, a confirm dialog and the gallery picker.
 */
package com.selrono.strawberry.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import butterknife.ButterKnife;
import cn.finalteam.galleryfinal.GalleryFinal;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets the layout, binds it, then runs initHead, initContent, initLocation and initLogic. Keeps a
 * registry of live activities for getActivity and clearAllExcept.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {
    /**
     * Ordered by onCreate, newest last; getActivity scans it from the end.
     */
    private static final List<BaseAppCompatActivity> ACTIVITIES = new ArrayList<>();
    private final int layoutResId;
    public Context mBaseContext;
    public Intent mBaseIntent;
    public int mScreenWidth;
    protected InputMethodManager imm;
    private ProgressDialog loadingDialog;
    private AlertDialog confirmDialog;

    public BaseAppCompatActivity(int layoutResId, boolean flag) {
        this.layoutResId = layoutResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ACTIVITIES.add(this);
        mBaseContext = this;
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        setContentView(layoutResId);
        // Binding comes after setContentView and before initHead, so bound views are ready in
        // every init step.
        ButterKnife.bind(this);
        initHead();
        initContent();
        initLocation();
        // Runs last, once views and content exist.
        initLogic();
    }

    @Override
    protected void onDestroy() {
        // Dismissed first so a still-showing dialog does not leak its window after the activity is
        // gone.
        dismissLoadingDialog();
        ACTIVITIES.remove(this);
        super.onDestroy();
    }

    protected abstract void initHead();

    protected abstract void initContent();

    protected abstract void initLocation();

    protected abstract void initLogic();

    /** The newest live instance of cls, or null. */
    public static <T extends BaseAppCompatActivity> T getActivity(Class<T> cls) {
        // Walks backwards so the most recently created match wins; with two live MainActivity
        // instances, the later one is returned.
        for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
            if (cls.isInstance(ACTIVITIES.get(i))) {
                return cls.cast(ACTIVITIES.get(i));
            }
        }
        return null;
    }

    public static void clearAllExcept(BaseAppCompatActivity keep) {
        // Iterates over a copy so the registry can change while finishing; each activity leaves it
        // in its own onDestroy.
        for (BaseAppCompatActivity a : new ArrayList<>(ACTIVITIES)) {
            if (a != keep) {
                a.finish();
            }
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToastLong(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    public void showToastPic(String msg, Context context) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLoadingDialog(String msg) {
        // Skipped while finishing, since a dialog cannot be shown on a closing window.
        if (isFinishing()) {
            return;
        }
        // One dialog per activity, created on first use and reused; later calls only change its
        // message.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** OK closes the dialog and hands its button to onConfirm. Null texts fall back to 确定/取消. */
    public void showConfirmDialog(String title, String msg, String okText, String cancelText,
                                  final View.OnClickListener onConfirm, Context context) {
        // Built on the given context; the reference is kept so dismissConfirmDialog can close it.
        // onConfirm is called with no null check, so callers must pass one.
        confirmDialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(okText == null ? "确定" : okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onConfirm.onClick(((AlertDialog) dialog).getButton(which));
                    }
                })
                .setNegativeButton(cancelText == null ? "取消" : cancelText, null)
                .show();
    }

    public void dismissConfirmDialog() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }

    public void showPhotoChoseDialog(String title, int max, int width, int height, boolean crop, int requestCode,
                                     GalleryFinal.OnHanlderResultCallback callback) {
        // Opens multi-select for at most max photos; results arrive through callback.
        GalleryFinal.openGalleryMuti(this, requestCode, max, callback);
    }
}
