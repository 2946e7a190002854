/*
 * A progress dialog shown through a single static instance. showProDialog dismisses any dialog
 * still held, then creates and shows a new one that ignores touches outside it; dissmissProDialog
 * dismisses that instance and clears it.
 */
package com.dalletec.ptego.util;

import android.app.Dialog;
import android.content.Context;

import com.dalletec.ptego.R;

/**
 * 加载 dialog, 进度条
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.dialogstyle);
        setContentView(R.layout.dialogloading);
    }

    /**
     * Stopping the dialog by any route clears the static reference, so the next show starts fresh.
     */
    @Override
    protected void onStop() {
        super.onStop();
        dissmissProDialog();
    }

    private static LoadingDialog progressDialog;

    public static void showProDialog(Context context) {
        try {
            if (progressDialog != null) {
                dissmissProDialog();
            }
            progressDialog = new LoadingDialog(context);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception e) {
            dissmissProDialog();
        }
    }

    public static void dissmissProDialog() {
        try {
            if (progressDialog == null) {
                return;
            }
            progressDialog.dismiss();
            try {
                progressDialog.finalize();
            } catch (Throwable e) {
            }
            progressDialog = null;
        } catch (Exception e) {
        }
    }


}
