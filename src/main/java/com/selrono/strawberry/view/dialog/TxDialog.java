package com.selrono.strawberry.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** A themed dialog whose content is set with a width; its height wraps the content. */
public class TxDialog extends Dialog {
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;

    public TxDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setDialogSize(int width, int height) {
        this.width = width;
    }

    public void setMyContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
