/*
 * Lazily created singleton in front of one static activity stack. pushActivity creates the stack
 * on first use and adds the activity to its top.
 */
package com.dalletec.ptego.util;

import android.app.Activity;

import java.util.Stack;

/**
 * 打开的页面栈：BaseActivity 在 onCreate 时入栈，finish 时出栈。
 */
public class ActivityManager {
    /**
     * Public and shared by all callers; null until the first push.
     */
    public static Stack<Activity> activityStack;
    private static ActivityManager instance;

    public static ActivityManager getScreenManager() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }
}
