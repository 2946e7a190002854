/*
 * PicOverSizeDialog subclass that adds nothing, so it behaves exactly like it.
 */
package com.dalletec.ptego.util;

import android.content.Context;

/**
 * 通用提示dialog：PicOverSizeDialog 的布局与按钮，不加载图片。
 */
public class CommonDialog extends PicOverSizeDialog {

    public CommonDialog(Context context) {
        super(context);
    }
}
