/*
 * Thin wrappers over android.util.Log; prefixing "" turns a null message into the text null, so
 * Log always gets a string.
 */
package com.selrono.strawberry.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "strawberry";

    public static void e(String tag, String msg) {
        Log.e(tag, "" + msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, "" + msg);
    }

    public static void d_msg(String msg) {
        Log.d(TAG, "" + msg);
    }
}
