/*
 * Wraps a platform Dialog built from the dialog_ios layout behind chained setters. builder must
 * run first, because it creates the dialog and looks up the four views that every setter and show
 * use. Each button setter makes its button visible and wires it to run the caller's listener and
 * then close the dialog.
 */
package com.dalletec.ptego.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalletec.ptego.R;

/**
 * iOS 风格提示框：new IosDialog(ctx).builder().setTitle(..).setMsg(..).setPositiveButton(..).show()。
 * A button runs its listener, then closes the dialog. The negative button shows only once set.
 */
public class IosDialog {
    private Context context;
    private Dialog dialog;
    private TextView tvTitle;
    private TextView tvMsg;
    private Button btnPositive;
    private Button btnNegative;

    public IosDialog(Context context) {
        this.context = context;
    }

    /**
     * Each call creates a new Dialog and replaces any earlier one held by this object.
     */
    public IosDialog builder() {
        dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_ios);
        tvTitle = dialog.findViewById(R.id.ios_title);
        tvMsg = dialog.findViewById(R.id.ios_msg);
        btnPositive = dialog.findViewById(R.id.ios_positive);
        btnNegative = dialog.findViewById(R.id.ios_negative);
        return this;
    }

    /**
     * Also makes the title view visible.
     */
    public IosDialog setTitle(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public IosDialog setMsg(String msg) {
        tvMsg.setText(msg);
        return this;
    }

    /**
     * Controls whether the back key can close the dialog.
     */
    public IosDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public IosDialog setPositiveButton(String text, View.OnClickListener listener) {
        return setButton(btnPositive, text, listener);
    }

    public IosDialog setNegativeButton(String text, View.OnClickListener listener) {
        return setButton(btnNegative, text, listener);
    }

    /**
     * Shared by both buttons. The listener runs before dismiss, so it still sees the dialog open.
     * It must not be null, since it is called unconditionally.
     */
    private IosDialog setButton(Button button, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(v -> {
            listener.onClick(v);
            dialog.dismiss();
        });
        return this;
    }

    /**
     * Needs builder to have run, as the dialog is created there.
     */
    public void show() {
        dialog.show();
    }
}
