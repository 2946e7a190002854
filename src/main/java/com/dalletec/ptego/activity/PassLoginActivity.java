/*
 * Signs a user in with a mobile number and password. A tap on the login button is checked in
 * onViewClicked (mobile not empty, mobile passes isNumber, password not empty) before login()
 * sends both trimmed values through appService. On success the token, token type, avatar and name
 * go into shared preferences under fixed keys, MainActivity starts with extra "select" set to "1",
 * and this screen closes. The cancel view only closes the screen. ButterKnife.bind in onCreate
 * must run before any click, since it both fills the view fields and wires the click handler.
 */
package com.dalletec.ptego.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalletec.ptego.BaseActivity;
import com.dalletec.ptego.MainActivity;
import com.dalletec.ptego.R;
import com.dalletec.ptego.net.AppService;
import com.dalletec.ptego.net.NetHandleSubscriber;
import com.dalletec.ptego.net.Pagination;
import com.dalletec.ptego.net.RetrofitFactory;
import com.dalletec.ptego.responseBean.LoginBean;
import com.dalletec.ptego.util.SharedPreferencesHelper;

/**
 * @Description: 登录逻辑
 */
public class PassLoginActivity extends BaseActivity {


    public static final String TAG = "PassLoginActivity";
    @BindView(R.id.cancle_pte)
    RelativeLayout cancle_pte;
    @BindView(R.id.login_mobile)
    EditText editMobile;
    @BindView(R.id.login_pwd)
    EditText editPwd;
    @BindView(R.id.btn_login)
    TextView login;

    /**
     * Built once per instance during construction, before onCreate runs; PortraitUpdateActivity
     * passes true where this passes false.
     */
    private AppService appService = new RetrofitFactory().createService(AppService.class, false, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_login);
        // Must follow setContentView because binding searches the inflated layout; without it the
        // fields stay null and no click reaches onViewClicked.
        ButterKnife.bind(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void login() {
        // The fields are read and trimmed again here rather than passed in, so the values sent are
        // exactly the ones onViewClicked has just checked.
        manageRpcCall(appService.login(editMobile.getText().toString().trim(), editPwd.getText().toString().trim()), new NetHandleSubscriber<LoginBean>() {
            @Override
            public void onSuccess(LoginBean result, Pagination pagination) {
                super.onSuccess(result, pagination);
                // PortraitUpdateActivity reads "head" for its starting preview and overwrites it
                // after a change, so these key spellings, "nikename" included, must match their
                // readers.
                SharedPreferencesHelper.getInstance(PassLoginActivity.this).putStringValue("access_token", result.getAccess_token());
                SharedPreferencesHelper.getInstance(PassLoginActivity.this).putStringValue("token_type", result.getToken_type());
                SharedPreferencesHelper.getInstance(PassLoginActivity.this).putStringValue("head", result.getUser().getAvatar());
                SharedPreferencesHelper.getInstance(PassLoginActivity.this).putStringValue("nikename", result.getUser().getName());
                Intent intent = new Intent(PassLoginActivity.this, MainActivity.class);
                intent.putExtra("select", "1");
                startActivity(intent);
                // Closing the login screen means Back from MainActivity does not return to it.
                finish();
            }

            @Override
            public void onApiError(String message) {
                // Error handling is left entirely to NetHandleSubscriber's own behaviour; the user
                // stays on this screen.
                super.onApiError(message);
            }

            @Override
            public void onHttpError(String message) {
                super.onHttpError(message);
            }
        });
    }

    @OnClick({R.id.btn_login, R.id.cancle_pte})
    public void onViewClicked(View view) {
        // Checks run in order and stop at the first failure: mobile "" gets the first prompt,
        // "abc" with isNumber false gets the long Toast, and a password of "   " trims to "" and
        // gets the password prompt.
        switch (view.getId()) {
            case R.id.btn_login:
                if (TextUtils.isEmpty(editMobile.getText().toString().trim())) {
                    showToast("请输入手机号~");
                } else if (!isNumber(editMobile.getText().toString().trim())) {
                    Toast.makeText(PassLoginActivity.this, "您输入的手机号不正确，请重新输入~", Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(editPwd.getText().toString().trim())) {
                    showToast("请输入密码~");
                } else
                {
                    login();
                }

                break;
            case R.id.cancle_pte:
                // Cancelling sends no request and stores nothing.
                finish();
                break;
        }
    }

    /**
     * Left empty; this screen's clicks all go through onViewClicked.
     */
    @Override
    public void rightButton_click(View view) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
