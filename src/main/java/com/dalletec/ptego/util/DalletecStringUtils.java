package com.dalletec.ptego.util;

import android.text.TextUtils;

public class DalletecStringUtils {
    /**
     * True for a non-empty string of digits only; "" is false.
     */
    public static boolean isDigit(String str) {
        return str != null && str.matches("[0-9]+");
    }

    /**
     * True when at least one character is a digit.
     */
    public static boolean HasDigit(String str) {
        return str != null && str.matches(".*[0-9].*");
    }

    /**
     * True when every character is a digit (an integer timestamp).
     */
    public static boolean isDigitOnly(String str) {
        return TextUtils.isDigitsOnly(str);
    }
}
