/*
 * Keeps one clear icon and puts it in the end compound-drawable slot while the field holds text. A
 * TextWatcher shows or hides it after every change. onTouchEvent consumes a release over the
 * icon's area and empties the field, which in turn hides the icon through the watcher.
 */
package com.dalletec.ptego.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 带清除按钮的输入框：有文字时右侧显示清除图标，点击图标清空内容。
 * The icon is the layout's drawableEnd, or the system's clear icon when there is none.
 */
public class ClearEditTextView extends AppCompatEditText {
    private Drawable clearDrawable;

    public ClearEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 2 of the relative drawables is the end slot.
        clearDrawable = getCompoundDrawablesRelative()[2];
        if (clearDrawable == null) {
            clearDrawable = context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // The icon is sized square to the text size; for example, 42 px text gives a 42×42 icon.
        // setCompoundDrawablesRelative uses bounds as they are, so they must be set here.
        int size = (int) getTextSize();
        clearDrawable.setBounds(0, 0, size, size);
        // Sets the initial state for any text given in the layout, before the watcher exists.
        setClearIconVisible(length() > 0);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setClearIconVisible(s.length() > 0);
            }
        });
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawablesRelative();
        // Keeps the start, top and bottom drawables and changes only the end slot.
        setCompoundDrawablesRelative(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    /**
     * The check applies only while the icon is showing. The hit zone starts at the width minus the
     * right padding minus the icon width; for example, width 300, padding 12 and icon 42 give x ≥
     * 246. Any other touch keeps normal editing.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch released over the icon clears the text.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawablesRelative()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
            // Going through setText fires the watcher, which hides the icon again.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
