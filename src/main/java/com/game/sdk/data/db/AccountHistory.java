package com.game.sdk.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 登录过的账号记录
 */
public class AccountHistory extends SQLiteOpenHelper {
    private static AccountHistory instance;

    private AccountHistory(Context context) {
        super(context, "account_history.db", null, 1);
    }

    public static synchronized AccountHistory getInstance(Context context) {
        if (instance == null) {
            instance = new AccountHistory(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE account (username TEXT PRIMARY KEY, password TEXT, token TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean contains(String username) {
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT 1 FROM account WHERE username = ?", new String[]{username})) {
            return cursor.moveToFirst();
        }
    }

    public void save(String username, String password, String token) {
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("password", password);
        values.put("token", token);
        values.put("time", System.currentTimeMillis());
        getWritableDatabase().insert("account", null, values);
    }

    public void delete(String username) {
        getWritableDatabase().delete("account", "username = ?", new String[]{username});
    }
}
