/*
 * A ListView that never intercepts touches from its children and reports every touch it receives
 * as unhandled, logging the event.
 */
package com.dalletec.ptego.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ListView;

public class TouchListView extends ListView {
    public TouchListView(Context context) {
        super(context);
    }

    public TouchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Returning false lets each child receive the whole gesture.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        return false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //开始值
        float y = 0;
        // y and dy are locals, so each call starts them at 0.
        float dy = 0;
        //结束值
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                y = ev.getY();
                Log.i("onTouchEvent:", "1");
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                dy = ev.getY() - y;
                break;
            // Actions other than DOWN, MOVE and UP return here without logging.
            default:
                return false;
        }

        Log.i("onTouchEvent:","" + dy);

        // Returning false without calling super leaves the event unconsumed, so ListView's own
        // touch handling does not run and the event goes back to the parent.
        return false;
    }


}
