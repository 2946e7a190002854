/*
 * Formats a count of seconds as a clock string. Values below one hour become MM:SS, and values
 * from one hour up become HH:MM:SS. Each field is zero-padded to at least two digits.
 */
package com.dalletec.ptego.util;

public class TimerUtils {
        public static String getTime(int timer){
            //小于10秒
            if (timer < 10){
                // Negative input also lands here, giving strings such as "00:0-5".
                return "00:0"+timer;
            }
            //小于一分钟
            if (timer < 60){
                return "00:"+timer;
            }
            //小于1小时
            if (timer < 3600){
                // Example: 754 gives min 12 and second 34, so the result is "12:34".
                int min = timer/60;
                int second = timer - min * 60;
                if (min < 10){
                    if (second < 10){
                        return "0" + min + ":0" + second;
                    }
                    return "0" + min + ":" + second;
                }
                if (second < 10){
                    return min + ":0" + second;
                }
                return min + ":" + second;
            }

            //正常
            int hour = timer/3600;
            int min = timer-hour * 3600;
            int second = min - 60 * (min/60);
            min = min / 60;
            // Hours of 10 or more get no padding, so 100 hours prints three digits.
            if (hour < 10){
                if (min < 10){
                    if (second < 10){
                        return "0" + hour + ":0" + min + ":0" + second;
                    }
                    return "0" + hour + ":0" + min + ":" + second;
                }else {
                    if (second < 10){
                        return "0" + hour + ":" + min + ":0" + second;
                    }
                    return "0" + hour + ":" + min + ":" + second;
                }
            }else {
                if (min < 10){
                    if (second < 10){
                        return hour + ":0" + min + ":0" + second;
                    }
                    return hour + ":0" + min + ":" + second;
                }else {
                    if (second < 10){
                        return hour + ":" + min + ":0" + second;
                    }
                    return hour + ":" + min + ":" + second;
                }
            }
        }

}
