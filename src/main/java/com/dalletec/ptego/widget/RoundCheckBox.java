/*
 * A checkbox that, unless the layout says otherwise, takes its look from the theme's radio button
 * style.
 */
package com.dalletec.ptego.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.dalletec.ptego.R;

public class RoundCheckBox extends AppCompatCheckBox {

    public RoundCheckBox(Context context) {
        this(context, null);
    }

    public RoundCheckBox(Context context, AttributeSet attrs) {
        // Every shorter constructor ends here, so the radio button style attribute is the default
        // both in code and from XML.
        this(context, attrs, R.attr.radioButtonStyle);
    }

    public RoundCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
