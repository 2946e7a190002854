/*
 * Draws the spanned text inside a stroked rounded rectangle instead of the normal rendering.
 * getSize measures the text, adds one radius of padding per side and stores that width in mSize.
 * draw then uses mSize as the rectangle's right edge, so getSize must run before draw. The shared
 * Paint's color and stroke width are put back after drawing.
 */
package com.dalletec.ptego.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;
import android.util.Log;

/**
 * 圆角周围显示
 */
public class RoundBackgroundColorSpan extends ReplacementSpan {
    public static final String TAG = "RoundBackground";
    private int bgColor;
    private int textColor;
    private int mRadius;
    private int mSize;

    public RoundBackgroundColorSpan(int bgColor, int textColor, int mRadius) {
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.mRadius = mRadius;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Example: text 40 px wide with radius 6 gives mSize 52, and 57 is reported, so 5 px of
        // space follows the box.
        mSize = (int) (paint.measureText(text, start, end) + mRadius*2);
        return mSize+5;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int color = paint.getColor();
        float strokeWidth = paint.getStrokeWidth();
        //绘制矩形
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5f);
        paint.setAntiAlias(true);
        Log.d(TAG, "draw: "+paint.descent());

        // The 2.5 px offsets are half of the 5 px stroke, so the stroke's left and top edges sit
        // at x and at the ascent line.
        RectF rectF = new RectF(x+2.5f, y+2.5f+paint.ascent(),x + mSize,y+paint.descent()-3);
        canvas.drawRoundRect(rectF, mRadius, mRadius, paint);
        //绘制文本
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);
        // The text starts one radius in from x, which matches the padding added in getSize.
        canvas.drawText(text, start, end, x+mRadius, y, paint);
        paint.setColor(color);
    }
}
