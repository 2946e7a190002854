// Stands in for HappyBubble (com.github.xujiaji:happy-bubble, not served): a dialog that shows its
// content view next to the clicked view, below or above it.
package com.xujiaji.happybubble;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class BubbleDialog extends Dialog {

    public enum Position {
        TOP, BOTTOM
    }

    private View mContentView;
    private View mClickedView;
    private Position mPosition = Position.BOTTOM;
    private Auto mAuto;

    public BubbleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public BubbleDialog addContentView(View view) {
        mContentView = view;
        setContentView(view);
        return this;
    }

    public BubbleDialog setClickedView(View view) {
        mClickedView = view;
        return this;
    }

    public BubbleDialog setPosition(Position position) {
        mPosition = position;
        return this;
    }

    public BubbleDialog autoPosition(Auto auto) {
        mAuto = auto;
        return this;
    }

    @Override
    public void show() {
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        DisplayMetrics screen = getContext().getResources().getDisplayMetrics();
        mContentView.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.AT_MOST));
        int width = mContentView.getMeasuredWidth();
        int height = mContentView.getMeasuredHeight();
        int[] location = new int[2];
        mClickedView.getLocationOnScreen(location);
        int spaceAbove = location[1];
        int spaceBelow = screen.heightPixels - location[1] - mClickedView.getHeight();
        boolean below = mPosition == Position.BOTTOM;
        if (mAuto == Auto.UP_AND_DOWN && (below ? spaceBelow : spaceAbove) < height) {
            below = spaceBelow >= spaceAbove;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = Math.max(0, Math.min(location[0] + (mClickedView.getWidth() - width) / 2, screen.widthPixels - width));
        params.y = below ? location[1] + mClickedView.getHeight() : location[1] - height;
        window.setAttributes(params);
        super.show();
    }
}
