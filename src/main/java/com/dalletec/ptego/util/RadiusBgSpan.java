/*
 * Adds nothing to RoundBackgroundColorSpan; the constructor passes background colour, text colour
 * and radius straight through.
 */
package com.dalletec.ptego.util;

/**
 * 圆角边框标记：RoundBackgroundColorSpan 本身。
 */
public class RadiusBgSpan extends RoundBackgroundColorSpan {

    public RadiusBgSpan(int bgColor, int textColor, int radius) {
        super(bgColor, textColor, radius);
    }
}
