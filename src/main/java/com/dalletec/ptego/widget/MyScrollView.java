/*
 * A ScrollView that hands horizontal drags to its children. From each ACTION_DOWN it sums the
 * absolute x and y movement, and once the horizontal total leads it declines to intercept;
 * otherwise ScrollView's own interception decides.
 */
package com.dalletec.ptego.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 突破ScrollView和ListView、GridView的滑动冲突，通过按需将ScrollView的事件进行拦截处理，解决滑动冲突。
 */
public class MyScrollView extends ScrollView {
    /**
     * Running movement totals and the last touch point, all reset on each ACTION_DOWN.
     */
    private float xDistance, yDistance, xLast, yLast;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float xCurrent = ev.getX();
                final float yCurrent = ev.getY();

                xDistance += Math.abs(xCurrent - xLast);
                yDistance += Math.abs(yCurrent - yLast);
                xLast = xCurrent;
                yLast = yCurrent;
                // Example: moves of (10, 2) then (5, 3) give xDistance 15 and yDistance 5, so the
                // child keeps the gesture.
                if (xDistance > yDistance) {
                    return false;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
