package com.dalletec.ptego.util;

public class ColorUtils {
    /**
     * Keeps the colour's RGB and sets its alpha to alpha (0 to 1), e.g. 0.2f gives 0x33.
     */
    public static int getColorWithAlpha(float alpha, int baseColor) {
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        return a + (baseColor & 0x00ffffff);
    }
}
