package com.dalletec.ptego.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录信息存储（access_token、token_type、head、nikename、password）。
 * A missing key reads as null.
 */
public class SharedPreferencesHelper {
    private static final String FILE_NAME = "userInfo";
    private final SharedPreferences sharedPreferences;

    private SharedPreferencesHelper(Context context) {
        sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A thin wrapper; the system keeps one preferences object per file, so every instance sees
     * the same values.
     */
    public static SharedPreferencesHelper getInstance(Context context) {
        return new SharedPreferencesHelper(context);
    }

    public String getStringValue(String key) {
        return sharedPreferences.getString(key, null);
    }

    public void putStringValue(String key, String value) {
        sharedPreferences.edit().putString(key, value).commit();
    }

    public void RemoveValue(Context context, String key) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().remove(key).commit();
    }
}
