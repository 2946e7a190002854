/*
 * Makes a ListView measure every row at full height instead of scrolling, so it can sit inside a
 * scrolling parent.
 */
package com.dalletec.ptego.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class MyListView extends ListView {

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /**
         * 设置不滚动
         */
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        // AT_MOST with Integer.MAX_VALUE >> 2 lets the list grow to its whole content height; the
        // shift keeps the size within the 30 bits MeasureSpec leaves after its two mode bits.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
