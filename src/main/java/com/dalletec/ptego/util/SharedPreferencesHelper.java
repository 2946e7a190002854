/*
 * Reads and writes string keys through SharedPreferencesUtil, using the context given to
 * getInstance. Each getInstance call builds a new wrapper, since it holds nothing but that
 * context.
 */
package com.dalletec.ptego.util;

import android.content.Context;

/**
 * 登录信息存储（access_token、token_type、head、nikename、password），存在 SharedPreferencesUtil 的文件里。
 * A missing key reads as null.
 */
public class SharedPreferencesHelper {
    private final Context context;

    private SharedPreferencesHelper(Context context) {
        this.context = context;
    }

    public static SharedPreferencesHelper getInstance(Context context) {
        return new SharedPreferencesHelper(context);
    }

    public String getStringValue(String key) {
        return SharedPreferencesUtil.getString(context, key, null);
    }

    public void putStringValue(String key, String value) {
        SharedPreferencesUtil.setString(context, key, value);
    }

    /**
     * Storing null removes the key.
     */
    public void RemoveValue(Context context, String key) {
        // Uses the context argument, not the stored one.
        SharedPreferencesUtil.setString(context, key, null);
    }
}
