/*
 * Static fields shared app-wide: the signed-in user and login flags, the application context,
 * channel id, coordinates and the APK directory.
 */
package com.selrono.strawberry;

import android.content.Context;

import com.selrono.strawberry.dao.domain.user.UserDo;

/** App-wide state. */
public final class F {
    public static UserDo user;
    public static boolean iS_LOGIN;
    public static boolean HXisSuccess;
    public static Context APPLICATION;
    public static String CHANNEL_ID;
    public static double loc_Longitude;
    public static double loc_Latitude;
    public static String USER_APK_LOCAL;
}
