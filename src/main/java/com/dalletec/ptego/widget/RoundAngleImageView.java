/*
 * Clips each draw to a rounded rectangle the size of the view, so the image is drawn with rounded
 * corners. The radius is computed once from the screen density.
 */
package com.dalletec.ptego.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆角图片：绘制前把画布裁成圆角矩形（圆角 10dp）。
 */
public class RoundAngleImageView extends AppCompatImageView {
    private final Path path = new Path();
    private final float radius;

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 10dp in pixels; for example, 30 at density 3.
        radius = 10 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on every draw so the path follows size changes. Clipping before super.onDraw
        // confines the image's pixels to the rounded shape.
        path.reset();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
