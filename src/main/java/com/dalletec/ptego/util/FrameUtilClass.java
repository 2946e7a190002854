/*
 * Static helpers: number parsing that falls back to -1, emptiness checks, conversion between Unix
 * timestamp strings and formatted date text, MD5 hex hashing with a salted signature variant,
 * regex and email matching, and hiding the soft keyboard. The date formatters read a -1 parse
 * result as bad input and return "1970-01-01". getCalendarByString formats with getDateSort and
 * then reparses that text, and the weekday, time and date getters build on the resulting Calendar.
 */
package com.dalletec.ptego.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 工具类
 */
public class FrameUtilClass {
    public final static String LOCALDATAFILENAME = "DALLETEC_DATA";
    public final static String ISFIRSTIN = "ISFIRSTIN";
    public static String LOCALSAVEMEMBERKEY = "MEMBER_INFO";

    /**
     * Any failure, including null or non-numeric text, yields -1, so a real "-1" cannot be told
     * apart from bad input; parseInt and parseLong follow the same rule.
     */
    public static double parseDouble(String s) {
        double d = -1;
        try {
            d = Double.parseDouble(s);
        } catch (Exception e) {

        }
        return d;
    }

    public static int parseInt(String s) {
        int i = -1;
        try {
            i = Integer.parseInt(s);
        } catch (Exception e) {

        }
        return i;
    }

    public static long parseLong(String s) {
        long l = -1l;
        try {
            l = Long.parseLong(s);
        } catch (Exception e) {

        }
        return l;
    }

    /**
     * The literal "null" and whitespace-only text also count as empty; non-String objects are
     * tested through toString().
     */
    public static boolean isEmpty(Object o) {
        return o == null || o.equals("null") || o.toString().trim().length() == 0 ? true : false;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.equals("null") || str.toString().trim().length() == 0;
    }

    /**
     * Unlike isEmpty, the text "null" is not empty here; only null or whitespace-only input
     * returns true.
     */
    public static boolean isEmptySb(String object) {
        if (object != null) {
            if (object.toString().trim().length() != 0) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEmptySb(Object object) {
        if (object != null) {
            if (object.toString().trim().length() != 0) {
                return false;
            }
        }
        return true;
    }

    @SuppressLint("SimpleDateFormat")
    public static String getDateSortString(String time) {
        // The input is always read as seconds, with no length check; getTimeLongString does the
        // same.
        long l = parseLong(time);
        if (l == -1)
            return "1970-01-01";
        Date date = new Date(l * 1000l);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(date);
    }

    @SuppressLint("SimpleDateFormat")
    public static String getDateSort(String time) {
        long l = parseLong(time);
        if (l == -1)
            return "1970-01-01";
        // A 10-character value is taken as seconds and scaled by 1000; any other length, such as
        // 13 digits, is used as milliseconds. getDateSortCN and getDateNoYear apply the same rule.
        if (time.length() == 10)
            l = l * 1000;
        Date date = new Date(l);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(date);
    }

    @SuppressLint("SimpleDateFormat")
    public static String getDateSortCN(String time) {
        long l = parseLong(time);
        if (l == -1)
            return "1970-01-01";
        Date date = null;
        if (time.length() == 10)
            l = l * 1000;
        date = new Date(l);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" text and returns whole seconds as a string, or null if anything
     * throws.
     */
    public static String dataToTime(String time) {
        String res = null;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date date;
        try {
            date = simpleDateFormat.parse(time);
            long ts = date.getTime();
            res = String.valueOf(ts);
            // Keeping the first 10 digits of a 13-digit millisecond count drops the last three,
            // which is the same as dividing by 1000.
            res = res.substring(0, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static void hideKeyBoard(Context mcontext, View v) {
        InputMethodManager imm = (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }


    @SuppressLint("SimpleDateFormat")
    public static String getCurrentSortDate() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * Each digest byte is lifted to 0–255 and written as two hex digits, so -1 becomes "ff" and 5
     * becomes "05", giving 32 lowercase characters; an exception yields null.
     */
    public static String getMD5(String val) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(val.getBytes());
            byte[] m = md5.digest();
            StringBuffer sb = new StringBuffer("");
            for (int i = 0; i < m.length; i++) {
                int temp = m[i];
                if (temp < 0)
                    temp += 256;
                if (temp < 16)
                    sb.append("0");
                sb.append(Integer.toHexString(temp));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * matches() requires the whole string to fit the pattern.
     */
    public static boolean matcherRex(String regex, String str) {
        Pattern pt = Pattern.compile(regex);
        return pt.matcher(str).matches();
    }

    /**
     * 获得照片名
     */
    @SuppressLint("SimpleDateFormat")
    public static String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss", Locale.getDefault());
        return format.format(date) + ".jpg";
    }

    public static String lTo2(int i) {
        return i > 9 ? i + "" : "0" + i;
    }

    /**
     * Example: 3725 seconds gives m = 62, h = 1, ms = 2, ss = 5, so "01:02:05"; 125 seconds has h
     * = 0 and gives "02:05".
     */
    public static String sToh(long second) {
        long m = second / 60;
        int h = (int) (m / 60);
        int ms = (int) (m % 60);
        int ss = (int) (second % 60);
        StringBuffer sb = new StringBuffer(lTo2(ms) + ":" + lTo2(ss));
        if (h > 0) {
            sb.insert(0, lTo2(h) + ":");
        }
        return sb.toString();
    }

    public static boolean checkEmail(String email) {
        // The final label must be 2–4 letters or digits; the part before @ allows letters, digits,
        // underscore, dot, hyphen and plus.
        String str = "^([a-zA-Z0-9_\\.\\-\\+])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$";
        return FrameUtilClass.matcherRex(str, email);
    }


    /**
     * 根据UNIX时间获取时分秒
     */
    public static String getTimeLongString(String time) {
        long l = parseLong(time);
        if (l == -1)
            return "1970-01-01";

        Date date = new Date(l * 1000l);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        return sdf.format(date);
    }


    @SuppressLint("SimpleDateFormat")
    public static String getDateNoYear(String time) {
        long timemm = parseLong(time);
        if (timemm == -1)
            return "1970-01-01";
        if (time.length() == 10)
            timemm = timemm * 1000;
        Date date = new Date(timemm);
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * 返回指定日期是星期几
     */
    public static int getWeekByDate(String date) {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, the numbering getWeekByDay maps.
        Calendar mCalendar = getCalendarByString(date);
        return mCalendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Expects a timestamp string, not date text. Null returns the current time, and so does
     * unparsable input: getDateSort's "1970-01-01" fallback does not fit this pattern, so the
     * ParseException is caught and d stays null.
     */
    public static Calendar getCalendarByString(String date) {
        Calendar mCalendar = Calendar.getInstance();
        if (date == null) {
            return mCalendar;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date d = null;
        try {
            d = sdf.parse(FrameUtilClass.getDateSort(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (d != null) {
            mCalendar.setTime(d);
        }
        return mCalendar;
    }

    public static int getWeekByCurrent() {
        Calendar mCalendar = Calendar.getInstance();
        return mCalendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 返回指定日期的时:分
     */
    public static String getTimeByDate(String date) {
        Calendar mCalendar = getCalendarByString(date);
        return lTo2(mCalendar.get(Calendar.HOUR_OF_DAY)) + ":" + lTo2(mCalendar.get(Calendar.MINUTE));
    }

    public static String getDateByDate(String date) {
        Calendar mCalendar = getCalendarByString(date);
        // Calendar.MONTH is zero-based, hence the +1.
        return lTo2((mCalendar.get(Calendar.MONTH) + 1)) + "-" + lTo2(mCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 生成签名
     */
    public static String getSign(String... values) {
        // Values are joined in argument order without separators, and a fixed suffix is appended
        // before hashing, so order and exact text both change the result; a null element joins as
        // "null".
        String rs = "";
        for (String str : values) {
            rs += str;
        }
        rs += "SIGN_SALT_PLACEHOLDER";
        return FrameUtilClass.getMD5(rs);
    }

    /**
     * 时间格式转化
     */
    public static String formatTime(String str) {
        return formatTime(parseInt(str));
    }

    /**
     * 时间格式转化
     */
    public static String formatTime(int i) {
        return i > 9 ? i + "" : "0" + i;
    }

    @SuppressLint("SimpleDateFormat")
    public static String getIntTime(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault());
        Date date = null;
        String res = null;
        try {
            date = sdf.parse(time);
            res = String.valueOf(date.getTime());

            res = res.substring(0, 10);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return res;

    }

    /**
     * Values outside 1–7 give an empty string.
     */
    public static String getWeekByDay(int date) {
        String day = "";
        switch (date) {
            case 1:
                day = "周日";
                break;
            case 2:
                day = "周一";
                break;
            case 3:
                day = "周二";
                break;
            case 4:
                day = "周三";
                break;
            case 5:
                day = "周四";
                break;
            case 6:
                day = "周五";
                break;
            case 7:
                day = "周六";
                break;

            default:
                break;
        }
        return day;
    }

}
