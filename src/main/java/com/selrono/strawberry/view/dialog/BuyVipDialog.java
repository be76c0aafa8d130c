/*
 * Builds and shows a new two-button AlertDialog on each showDialog call; cancelable decides
 * whether back can dismiss it.
 */
package com.selrono.strawberry.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.selrono.strawberry.ui.activity.PersonBuyVipActivity;

/** Tells the user the feature needs VIP; its button opens the VIP purchase screen. */
public class BuyVipDialog {
    private final Context context;
    private final boolean cancelable;

    public BuyVipDialog(Context context, boolean cancelable) {
        this.context = context;
        this.cancelable = cancelable;
    }

    public void showDialog() {
        new AlertDialog.Builder(context)
                .setMessage("该功能仅限VIP用户使用，开通VIP后即可畅享")
                .setCancelable(cancelable)
                .setPositiveButton("开通VIP", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Starts the purchase screen from the stored context; the dialog closes on
                        // its own after a button tap, and the cancel button only dismisses.
                        context.startActivity(new Intent(context, PersonBuyVipActivity.class));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
