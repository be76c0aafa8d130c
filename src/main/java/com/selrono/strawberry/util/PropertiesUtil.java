/*
 * Reads and writes app-wide settings in one private SharedPreferences file through a single shared
 * instance.
 */
package com.selrono.strawberry.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.selrono.strawberry.F;

/** SharedPreferences of F.APPLICATION, keyed by SpKey. */
public class PropertiesUtil {
    private static final PropertiesUtil instance = new PropertiesUtil();

    public enum SpKey {
        /**
         * Each constant's name is the stored key, so renaming a constant orphans its saved value.
         */
        APP_Version, RegisterGlobalModel, needLogin, ForumsRedPoint, ShopCartList, BuyNowShopMsg, ShopAddress, Point_GM
    }

    public static PropertiesUtil getInstance() {
        return instance;
    }

    private SharedPreferences sp() {
        // Fetched on every call and not cached; needs F.APPLICATION to hold a Context whenever it
        // runs.
        return F.APPLICATION.getSharedPreferences("strawberry", Context.MODE_PRIVATE);
    }

    public void setString(SpKey key, String value) {
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // following get already sees the new value.
        sp().edit().putString(key.name(), value).apply();
    }

    public String getString(SpKey key, String defValue) {
        return sp().getString(key.name(), defValue);
    }

    public void setBoolean(SpKey key, boolean value) {
        sp().edit().putBoolean(key.name(), value).apply();
    }

    public boolean getBoolean(SpKey key, boolean defValue) {
        return sp().getBoolean(key.name(), defValue);
    }

    public void remove(SpKey key) {
        sp().edit().remove(key.name()).apply();
    }
}
