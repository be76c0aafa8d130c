/*
 * Builds an options dialog through chained calls: builder() must come first, because setCancelable
 * and show use the AlertDialog.Builder it creates; addSheetItem can be called any number of times
 * before show.
 */
package com.selrono.strawberry.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/** A list of options; a tap closes it and calls the item's listener with its number from 1. */
public class ActionSheetDialog {
    public enum SheetItemColor {
        Blue
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    /**
     * names and listeners stay parallel: index i of each list belongs to the same item, and show
     * relies on that to map a tap back.
     */
    private final List<String> names = new ArrayList<>();
    private final List<OnSheetItemClickListener> listeners = new ArrayList<>();
    private AlertDialog.Builder builder;
    private boolean cancelOnTouchOutside;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        builder = new AlertDialog.Builder(context);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        cancelOnTouchOutside = cancel;
        return this;
    }

    public ActionSheetDialog addSheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
        names.add(name);
        listeners.add(listener);
        return this;
    }

    public void show() {
        AlertDialog dialog = builder.setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // which indexes both lists, so a tap on the third item calls the third listener
                // with 3.
                listeners.get(which).onClick(which + 1);
            }
        }).create();
        // Outside-touch cancelling is set on the created dialog after create and before show,
        // since AlertDialog.Builder has no such option.
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
    }
}
