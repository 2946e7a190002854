/*
 * Launch screen that branches on the FIRST_OPEN preference, which defaults to true. On a first run
 * it shows a non-cancellable SecretDialog, then waits for a RequestPermissionEvent. That event
 * asks for audio, camera and storage permissions and then opens GuideActivity. Otherwise it goes
 * straight to MainActivity.
 */
package com.dalletec.ptego.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalletec.ptego.MainActivity;
import com.dalletec.ptego.R;
import com.dalletec.ptego.event.RequestPermissionEvent;
import com.dalletec.ptego.util.SharedPreferencesUtil;
import com.dalletec.ptego.widget.SecretDialog;
import com.permissionx.guolindev.PermissionX;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 启动页：首次打开先同意隐私政策、申请权限、进入引导页；之后直接进入首页
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (SharedPreferencesUtil.getBoolean(this, SharedPreferencesUtil.FIRST_OPEN, true)) {
            // Registered before the dialog shows, so its RequestPermissionEvent reaches
            // requestPermission.
            EventBus.getDefault().register(this);
            SecretDialog dialog = new SecretDialog(this, R.style.MyDialog);
            // Back cannot dismiss the dialog, so the user must answer it.
            dialog.setCancelable(false);
            dialog.show();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("select", "1");
            startActivity(intent);
            // Finished so that back from MainActivity does not return here.
            finish();
        }
    }

    /**
     * 用户同意隐私政策后申请权限，然后进入引导页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestPermission(RequestPermissionEvent event) {
        PermissionX.init(this)
                .permissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request((allGranted, grantedList, deniedList) -> {
                    // GuideActivity opens whether or not the permissions were granted; the
                    // callback's results are not read.
                    startActivity(new Intent(this, GuideActivity.class));
                    finish();
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on both paths, including the one that never registered.
        EventBus.getDefault().unregister(this);
    }
}
