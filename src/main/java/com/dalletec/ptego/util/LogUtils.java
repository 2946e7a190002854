package com.dalletec.ptego.util;

import android.util.Log;

public class LogUtils {
    /**
     * Log cuts a line at about 4000 characters, so longer messages go out in pieces of this size.
     */
    private static final int MAX_LENGTH = 3000;

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logLarge(String tag, String msg) {
        for (int i = 0; i < msg.length(); i += MAX_LENGTH) {
            Log.d(tag, msg.substring(i, Math.min(msg.length(), i + MAX_LENGTH)));
        }
    }
}
