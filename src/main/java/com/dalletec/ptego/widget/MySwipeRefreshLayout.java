/*
 * A SwipeRefreshLayout that stops intercepting a gesture once it has moved far sideways, so
 * horizontally scrolling children keep it; only x is compared, against the position at
 * ACTION_DOWN.
 */
package com.dalletec.ptego.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {
    private float mPrevX;
    private int mTouchSlop;

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Device-scaled distance in pixels that movement must pass before it counts as a drag.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPrevX = event.getX();

                break;
            case MotionEvent.ACTION_MOVE:

                final float eventX = event.getX();
                float xDiff = Math.abs(eventX - mPrevX);
                // Example: a slop of 24 px gives a threshold of 84 px of horizontal travel from
                // the down point.
                if (xDiff > mTouchSlop + 60) {
                    return false;
                }

        }
        return super.onInterceptTouchEvent(event);
    }
}
