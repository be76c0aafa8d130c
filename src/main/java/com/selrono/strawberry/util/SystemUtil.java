/*
 * Collects device and app identity values: model name, OS release, the Settings.Secure Android ID,
 * a MAC address read from a shell command's output, and a channel label from the manifest
 * meta-data.
 */
package com.selrono.strawberry.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class SystemUtil {

    public static String getDevice() {
        return Build.MODEL;
    }

    public static String getOSVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getUDID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The HWaddr that "busybox ifconfig" prints, or "" when it can't be read. */
    public static String getLocalMacAddressFromBusybox() {
        try {
            Process process = Runtime.getRuntime().exec("busybox ifconfig");
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            try {
                String line;
                // Reads the command output line by line and stops at the first line that contains
                // HWaddr.
                while ((line = reader.readLine()) != null) {
                    int i = line.indexOf("HWaddr");
                    // Skips the six letters of HWaddr and trims spaces, so "... HWaddr  X" yields
                    // X.
                    if (i >= 0) return line.substring(i + 6).trim();
                }
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            // A missing busybox binary or a read failure is logged and falls through to the empty
            // string.
            LogUtil.e("SystemUtil", "" + e);
        }
        return "";
    }

    /** The UMENG_CHANNEL meta-data of the application, or null. */
    public static String getAppMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Null metaData means the manifest declares none; a bundle without the key also gives
            // null.
            return info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
