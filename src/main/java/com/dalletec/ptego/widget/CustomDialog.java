/*
 * Adapts the shared dialog_ios layout to PermissionX's RationaleDialog. The constructor fills in
 * the message. The three overrides tell PermissionX which view confirms, which declines, and which
 * permissions a confirm goes on to request.
 */
package com.dalletec.ptego.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalletec.ptego.R;
import com.permissionx.guolindev.dialog.RationaleDialog;

import java.util.List;

/**
 * 权限说明框（PermissionX）：说明文字加“确定 / 取消”，确定时申请 permissions。
 */
public class CustomDialog extends RationaleDialog {
    private List<String> permissions;

    public CustomDialog(Context context, String message, List<String> permissions) {
        super(context, R.style.MyDialog);
        this.permissions = permissions;
        setContentView(R.layout.dialog_ios);
        ((TextView) findViewById(R.id.ios_msg)).setText(message);
        // Shown unconditionally here, whereas IosDialog shows this button only once it is given a
        // listener.
        findViewById(R.id.ios_negative).setVisibility(View.VISIBLE);
    }

    @Override
    public View getPositiveButton() {
        return findViewById(R.id.ios_positive);
    }

    @Override
    public View getNegativeButton() {
        return findViewById(R.id.ios_negative);
    }

    @Override
    public List<String> getPermissionsToRequest() {
        // Returns the list passed to the constructor as it is.
        return permissions;
    }
}
