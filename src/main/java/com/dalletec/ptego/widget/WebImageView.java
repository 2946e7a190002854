/*
 * Adds nothing to AppCompatImageView beyond the constructor used when inflating from a layout.
 */
package com.dalletec.ptego.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 图片控件基类（UploadImageView 在其上加上传）。
 */
public class WebImageView extends AppCompatImageView {

    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
