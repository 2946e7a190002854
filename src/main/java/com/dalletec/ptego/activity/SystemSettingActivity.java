/*
 * Settings screen whose five click targets all go through one onClick switch. Log-out posts
 * ClearUserEvent at once. Account cancellation first asks for confirmation in an IosDialog, and
 * posts the same event only after the server's logOff call succeeds.
 */
package com.dalletec.ptego.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalletec.ptego.BaseActivity;
import com.dalletec.ptego.R;
import com.dalletec.ptego.event.ClearUserEvent;
import com.dalletec.ptego.net.AppService;
import com.dalletec.ptego.net.NetHandleSubscriber;
import com.dalletec.ptego.net.Pagination;
import com.dalletec.ptego.net.RetrofitFactory;
import com.dalletec.ptego.widget.IosDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置: change the password, read the privacy policy, log out or cancel the account. Logging out
 * posts ClearUserEvent, so every BaseActivity removes the stored login keys and finishes.
 */
public class SystemSettingActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "SystemSettingActivity";

    /**
     * Created while the activity is constructed, before onCreate, with this activity handed to
     * RetrofitFactory.
     */
    private AppService appService = new RetrofitFactory().createService(AppService.class, true, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_setting);
        setActivityTitle("设置");
        findViewById(R.id.left).setOnClickListener(this);
        findViewById(R.id.modify_password).setOnClickListener(this);
        findViewById(R.id.privacy_policy).setOnClickListener(this);
        findViewById(R.id.log_out).setOnClickListener(this);
        findViewById(R.id.cancel_account).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.modify_password:
                startActivity(new Intent(this, ResetPasswordActivity.class));
                break;
            case R.id.privacy_policy:
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
                break;
            case R.id.log_out:
                // No server call here; clearing the login relies on the BaseActivity subscribers
                // to ClearUserEvent.
                EventBus.getDefault().post(new ClearUserEvent());
                break;
            case R.id.cancel_account:
                // Only the confirm button calls logOff; the cancel button's handler does nothing
                // further.
                new IosDialog(this).builder().setTitle("温馨提示")
                        .setMsg("注销后账号信息将无法恢复，您确定要注销账号吗？")
                        .setPositiveButton("确定", v -> logOff())
                        .setNegativeButton("取消", v -> {
                        }).show();
                break;
        }
    }

    //注销账号
    private void logOff() {
        // ClearUserEvent is posted only from onSuccess, so if the call does not succeed the stored
        // login is left in place.
        manageRpcCall(appService.logOff(), new NetHandleSubscriber<String>() {
            @Override
            public void onSuccess(String data, Pagination pagination) {
                // Keeps the base subscriber's success handling before the toast and event.
                super.onSuccess(data, pagination);
                showToast("账号已注销~");
                EventBus.getDefault().post(new ClearUserEvent());
            }
        });
    }

    /**
     * Required by BaseActivity; this screen does nothing for it.
     */
    @Override
    public void rightButton_click(View v) {
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
