/*
 * Turns millisecond timestamps into date text, relative "time ago" labels and fractional ages, and
 * keeps one shared clock for click debouncing.
 */
package com.selrono.strawberry.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    private static final long MINUTE = 60 * 1000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;
    private static long lastClickTime;

    public static String longToStrng(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    public static String getTimeIntervalSince(Date date) {
        long interval = System.currentTimeMillis() - date.getTime();
        // A date in the future gives a negative interval, so it also reads as 刚刚.
        if (interval < MINUTE) return "刚刚";
        if (interval < HOUR) return interval / MINUTE + "分钟前";
        // Units are truncated: 90 minutes fails the HOUR test above and gives 90 / 60 = 1, so
        // 1小时前.
        if (interval < DAY) return interval / HOUR + "小时前";
        return interval / DAY + "天前";
    }

    /** True when called again within a second of the previous call. */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < 1000;
        // The stamp updates on every call, fast or not, so taps every 0.9 s keep reporting fast.
        lastClickTime = now;
        return fast;
    }

    /** Age in years (with fraction) of a birth time in ms. */
    public static double birth2Age(long birth) {
        // 365.25 averages in leap years.
        return (System.currentTimeMillis() - birth) / (365.25 * DAY);
    }
}
