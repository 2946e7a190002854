/*
 * Static helpers that read and write boolean, String, int and long values in one private
 * preferences file named by FILE_NAME. Every caller shares that file, so all keys share one
 * namespace. Each getter opens the file and returns the stored value or a default. Each setter
 * writes one key with commit(), which blocks the calling thread until the disk write finishes.
 * Reading a key stored with another type throws ClassCastException.
 */
package com.dalletec.ptego.util;

import android.content.Context;
import android.content.SharedPreferences;

/*
* SP存储数据类
*
* */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "welcomePage";
    /**
     * Key constant that callers can pass to these helpers.
     */
    public static final String FIRST_OPEN = "first_open";


    //boolean
    public static Boolean getBoolean(Context context,String key,Boolean defValue){
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key,defValue);
    }
    public static Boolean getBoolean(Context context,String key){
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,context.MODE_PRIVATE);
        // A missing key reads as false.
        return sharedPreferences.getBoolean(key,false);
    }
    public static void setBoolean(Context context,String key,Boolean value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // The Boolean is unboxed here, so a null value throws NullPointerException.
        edit.putBoolean(key, value);
        // commit returns whether the write succeeded, and that result is ignored here.
        edit.commit();
    }

    //String
    public static String getString(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // A missing key gives an empty string, not null.
        return sharedPreferences.getString(key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(key, value);
        edit.commit();
    }

    //int
    public static int getInt(Context context, String key, int defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, defValue);
    }

    public static int getInt(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // A missing key gives -1, which cannot be told apart from a stored -1; use the
        // three-argument overload to choose another default.
        return sharedPreferences.getInt(key, -1);
    }

    public static void setInt(Context context, String key, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    //Long
    public static long getLong(Context context, String key, long defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getLong(key, defValue);
    }

    public static long getLong(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // As with getInt, a missing key and a stored -1 both return -1.
        return sharedPreferences.getLong(key, -1);
    }

    public static void setLong(Context context, String key, long value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putLong(key, value);
        edit.commit();
    }

}
