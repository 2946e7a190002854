/*
 * Holds the running Application in a static field behind getInstance and getContext. It also
 * registers LoginActivity with SessionManager and initialises Tiny for picture compression.
 */
package com.dalletec.ptego;

import android.app.Application;
import android.content.Context;

import com.dalletec.ptego.activity.LoginActivity;
import com.dalletec.ptego.util.SessionManager;
import com.zxy.tiny.Tiny;

/**
 * 应用入口：保存全局上下文，并指定登录失效时打开的登录页
 */
public class DalletecApplication extends Application {

    private static DalletecApplication instance;

    public static DalletecApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both static getters return null until this runs, so callers must run after
        // Application.onCreate.
        instance = this;
        // BaseActivity.toLogin opens this screen on a 401
        SessionManager.getInstance().setLoginClass(LoginActivity.class);
        // FileUtils.compressPicList compresses through Tiny
        Tiny.getInstance().init(this);
    }
}
