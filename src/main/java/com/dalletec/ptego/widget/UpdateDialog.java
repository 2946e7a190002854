/*
 * An update prompt dialog whose layout, views and window animation are set in the constructor, so
 * callers can fill in the message and wire the confirm button and cancel image before show().
 */
package com.dalletec.ptego.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalletec.ptego.R;

public class UpdateDialog extends Dialog {

    private Button btn_confirm;
    private ImageView img_updatecancel;

    public UpdateDialog(Context context) {
        super(context, R.style.UpdateDialog);
        setContentView(R.layout.dialog_update);
        Window wi = getWindow();
        // The window animation is taken from the bottom_menu style.
        wi.setWindowAnimations(R.style.bottom_menu);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        img_updatecancel = (ImageView) findViewById(R.id.img_updatecancel);

    }

    /**
     * 提示框内容
     *
     * @param msg
     */
    public void setContent(CharSequence msg) {
        ((TextView) findViewById(R.id.tv_updatecontent)).setText(msg);
    }

    /**
     * 确认按钮
     **/
    public Button setBtnConfirm() {
        // Marks the button selected and hands it to the caller; no click listener is set here.
        btn_confirm.setSelected(true);
        return btn_confirm;
    }

    /**
     * 取消图标
     **/
    public ImageView setImgConfirm() {
        // Returns the cancel image; nothing here dismisses the dialog when it is tapped.
        return img_updatecancel;
    }

}
