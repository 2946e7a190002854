/*
 * Gathers shared constants: Chinese messages for connection and server failures, key strings such
 * as cphone, icon, imei and user_id, and two integer codes.
 */
package com.dalletec.ptego.util;

public class BaseString {
    //无网络连接
    public static String CANCEL = "联网失败";
    //服务器异常
    public static String EXCEPTION = "链接失败";
    //用户账号
    public static String CPHONE = "cphone";
    //icon图标
    public static String ICON = "icon";
    //IMEI
    public static String IMEI = "imei";
    public static String PROVINCE = "province";
    //是否是第一次启动
    public static String isGuide = "isguide";
    public static String URI = "uri";
    public static String GUIDE = "guide";
    public static String USERID = "user_id";


    //常量值
    public static final int CAMERA = 0x12;
    public static final int PHOTO = 0x13;
    public static final String VERIFY = "1";
}
