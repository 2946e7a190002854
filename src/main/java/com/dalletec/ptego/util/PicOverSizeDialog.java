/*
 * A dialog with an image loaded through Glide, a title, body text, and OK and cancel buttons.
 * Views are looked up in onCreate, so setters that touch views need the dialog to have been
 * created, typically by show(), while the two listener setters can be called before or after.
 * Buttons without a caller-set listener use this dialog's empty onClick, so they do nothing and do
 * not dismiss it.
 */
package com.dalletec.ptego.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalletec.ptego.R;

/**
 * 选择，按钮dialog
 */
public class PicOverSizeDialog extends Dialog implements android.view.View.OnClickListener {

    Context context;
    private View.OnClickListener btnOnClick;
    private View.OnClickListener cancelBtnOnClick;
    private View view_line;
    private Button dialog_ok;
    private TextView dialog_text;
    private TextView dialog_text_content;
    private Button dialog_cancel;
    private Boolean showCancel;
    private TextView tv_message;
    private ImageView err_pic;

    public void setBtnOnClick(View.OnClickListener btnOnClick) {
        this.btnOnClick = btnOnClick;
        // Before show() the buttons do not exist yet; onCreate then sets the stored listener.
        if (dialog_ok != null) {
            this.dialog_ok.setOnClickListener(btnOnClick);
        }
    }

    public void setCancelBtnOnClick(View.OnClickListener cancelBtnOnClick) {
        this.cancelBtnOnClick = cancelBtnOnClick;
        if (dialog_cancel != null) {
            this.dialog_cancel.setOnClickListener(cancelBtnOnClick);
        }
    }

    public PicOverSizeDialog(Context context) {
        super(context, R.style.SinaDialog);
        this.context = context;
        // With showCancel true, onCreate makes the cancel button visible.
        showCancel = true;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pic);
        this.init();
        // Passing "" here clears the title text and attaches the stored listeners, or this dialog
        // as a fallback, to both buttons.
        this.setCancel(showCancel, "");
    }

    void init() {
        view_line = findViewById(R.id.view_line);
        dialog_ok = findViewById(R.id.dialog_ok);
        dialog_text = findViewById(R.id.dialog_text);
        dialog_text_content = findViewById(R.id.dialog_text_content);
        dialog_cancel = findViewById(R.id.dialog_cancel);
        tv_message = findViewById(R.id.tv_message);
        err_pic = findViewById(R.id.err_pic);
    }

    /**
     * view_line is shared with setOK, so hiding either button also hides the divider; whichever
     * call runs later decides its state.
     */
    public void setCancel(Boolean show, String message) {
        if (show) {
            dialog_cancel.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
            dialog_cancel.setOnClickListener(cancelBtnOnClick != null ? cancelBtnOnClick : this);
        } else {
            dialog_cancel.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        }
        dialog_text.setText(message);
        if (btnOnClick != null) {
            dialog_ok.setOnClickListener(btnOnClick);
        } else {
            dialog_ok.setOnClickListener(this);
        }
    }

    public void setErrPic(String url) {
        RequestOptions requestOptions = new RequestOptions();
        // The same image serves as the placeholder while loading and as the fallback when loading
        // fails.
        requestOptions.placeholder(R.mipmap.noimg_450).error(R.mipmap.noimg_450);//占位
        Glide.with(context).load(url).apply(requestOptions).into(err_pic);
    }

    public void setOK(boolean showOK) {
        if (showOK) {
            dialog_ok.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
            // This replaces any listener set with setBtnOnClick with the dialog's own no-op
            // handler.
            dialog_ok.setOnClickListener(this);
        } else {
            dialog_ok.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        }
    }

    public void setTextGravity(int gravity) {
        dialog_text.setGravity(gravity);
    }

    /**
     * The argument is a color resource id, resolved here to a color value; setCancelTextColor does
     * the same.
     */
    public void setOkTextColor(int color) {
        color = context.getResources().getColor(color);
        dialog_ok.setTextColor(color);
    }

    public void setCancelTextColor(int cancelColor) {
        cancelColor = context.getResources().getColor(cancelColor);
        dialog_cancel.setTextColor(cancelColor);
    }

    public void setDialogText(String s) {
        dialog_text_content.setText(s);
    }

    public void setDialog_cancel(String text) {
        this.dialog_cancel.setText(text);
    }

    public Button getDialog_cancel() {
        return dialog_cancel;
    }

    /**
     * This sets the OK button's label, while setDialog_cancel and setcancelDialog_text both set
     * the cancel button's label.
     */
    public void setDialog_text(String text) {
        this.dialog_ok.setText(text);
    }

    public void setcancelDialog_text(String text) {
        this.dialog_cancel.setText(text);
    }

    public Button getDialog_ok() {
        return dialog_ok;
    }

    public TextView getTv_message() {
        return tv_message;
    }

    public void onClick(View view) {

    }

}
