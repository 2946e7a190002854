/*
 * A GridView that measures itself at its full content height instead of scrolling.
 */
package com.dalletec.ptego.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context) {
        super(context);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //设置GridView不滚动
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The AT_MOST size of Integer.MAX_VALUE >> 2 fits in a MeasureSpec's 30 size bits, so the
        // grid takes every row's height and never scrolls itself.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
