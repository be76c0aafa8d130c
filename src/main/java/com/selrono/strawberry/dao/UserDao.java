/*
 * Stores users in one SQLite table as JSON, one row per userId, with a time column written on
 * insert. addUser replaces any row with the same userId and stamps it with the current time;
 * getUser parses back the row with the newest time. Every method closes the helper when done, so
 * each call reopens the database.
 */
package com.selrono.strawberry.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selrono.strawberry.dao.domain.user.UserDo;
import com.selrono.strawberry.util.JsonUtil;

/** Stored users (as JSON, keyed by userId); getUser gives the one stored last. */
public class UserDao extends SQLiteOpenHelper {
    private static final String TABLE = "user";
    private static UserDao instance;
    private final Context context;

    public UserDao(Context context) {
        super(context.getApplicationContext(), "strawberry.db", null, 1);
        this.context = context.getApplicationContext();
    }

    public static synchronized UserDao getInstance(Context context) {
        // A call with a different application context replaces the cached helper.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new UserDao(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (userId INTEGER PRIMARY KEY, time INTEGER, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void addUser(UserDo user) {
        ContentValues values = new ContentValues();
        values.put("userId", user.getUserId());
        values.put("time", System.currentTimeMillis());
        values.put("json", JsonUtil.Object2Json(user));
        // On a userId conflict, replace deletes and reinserts, so adding a user again makes it the
        // newest.
        getWritableDatabase().replace(TABLE, null, values);
        close();
    }

    public synchronized void updateUser(UserDo user) {
        ContentValues values = new ContentValues();
        // Only the JSON changes and time is kept, so an update does not change which user getUser
        // returns.
        values.put("json", JsonUtil.Object2Json(user));
        // Nothing is written if this userId was never added.
        getWritableDatabase().update(TABLE, values, "userId = ?", new String[]{String.valueOf(user.getUserId())});
        close();
    }

    public synchronized UserDo getUser() {
        // Newest time first, at most one row.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"json"}, null, null, null, null, "time DESC", "1");
        try {
            return cursor.moveToFirst() ? JsonUtil.Json2T(cursor.getString(0), UserDo.class) : null;
        } finally {
            // The cursor and database are closed even if parsing throws.
            cursor.close();
            close();
        }
    }
}
