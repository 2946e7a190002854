/*
 * A BaseActivity subclass with no layout or onCreate of its own, only no-op overrides.
 */
package com.dalletec.ptego.activity;

import android.view.View;

import com.dalletec.ptego.BaseActivity;

public class KouyuGuideActivity extends BaseActivity {

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void rightButton_click(View v) {
    }
}
