/*
 * Takes the SMS code typed into a CodeEditView and acts on it according to the "from" extra. With
 * "1" it logs in by code; with "2" it passes the code to SetPasswordActivity for a password reset.
 * After a code login, if the response asks for a password, the token and profile are kept in
 * fields and a LoginEvent is posted. toSetPassword handles that event by opening
 * SetPasswordActivity with from "1". Otherwise the values go straight to shared preferences. The
 * retry view sends the code again, and the inputEndListener callbacks set the button's look.
 */
package com.dalletec.ptego.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalletec.ptego.BaseActivity;
import com.dalletec.ptego.DalletecApplication;
import com.dalletec.ptego.R;
import com.dalletec.ptego.event.LoginEvent;
import com.dalletec.ptego.net.AppService;
import com.dalletec.ptego.net.NetHandleSubscriber;
import com.dalletec.ptego.net.Pagination;
import com.dalletec.ptego.net.RetrofitFactory;
import com.dalletec.ptego.responseBean.LoginBean;
import com.dalletec.ptego.responseBean.SmsCodeBean;
import com.dalletec.ptego.util.SharedPreferencesHelper;
import com.dalletec.ptego.widget.CodeEditView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmsCodeActivity extends BaseActivity implements CodeEditView.inputEndListener {

    @BindView(R.id.code)
    CodeEditView codeEditView;
    @BindView(R.id.login)
    Button button;
    @BindView(R.id.left_pte)
    RelativeLayout leftPte;
    /**
     * Built at construction with the flag false, unlike SetPasswordActivity's service, and used
     * for both login and resending the code.
     */
    private AppService appService;
    @BindView(R.id.login_title1)
    TextView textView;
    private String mobile;
    @BindView(R.id.retry)
    TextView retry;
    private String from;
    private String access_token;
    private String token_type;
    private String head;
    private String nikename;
    public static final String TAG = "SmsCodeActivity";
    private String codeNum;
    private String client;

    public SmsCodeActivity() {
        appService = new RetrofitFactory().createService(AppService.class, false, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_code);
        ButterKnife.bind(this);
        // All extras come through getExtras() without a null check. from is compared with equals
        // here and in onViewClicked, so it must be present.
        mobile = getIntent().getExtras().getString("mobile");
        from = getIntent().getExtras().getString("from");
        codeNum = getIntent().getExtras().getString("codeNum");
        client = getIntent().getExtras().getString("client");
        textView.setText("验证码已经发送至 +86 " + mobile);
        // A from value other than "1" or "2" keeps the layout's button text, and a click on it
        // does nothing.
        if (from.equals("1")) {
            button.setText("请登录");
        } else if (from.equals("2")) {
            button.setText("下一步");
        }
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
        manageRpcCall(appService.smsLogin(mobile, codeEditView.getText().trim())
                , new NetHandleSubscriber<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean bean, Pagination pagination) {
                        super.onSuccess(bean, pagination);
                        // need_password is compared as the string "1"; any other value counts as
                        // an account that already has a password.
                        if (bean.getNeed_password().equals("1")) {
                            access_token = bean.getAccess_token();
                            token_type = bean.getToken_type();
                            head = bean.getUser().getAvatar();
                            nikename = bean.getUser().getName();
                            // The four fields are assigned before the post, so they are set when
                            // toSetPassword reads them to build its intent.
                            EventBus.getDefault().post(new LoginEvent());
                        } else {
                            SharedPreferencesHelper.getInstance(SmsCodeActivity.this).putStringValue("access_token", bean.getAccess_token());
                            SharedPreferencesHelper.getInstance(SmsCodeActivity.this).putStringValue("token_type", bean.getToken_type());
                            SharedPreferencesHelper.getInstance(SmsCodeActivity.this).putStringValue("head", bean.getUser().getAvatar());
                            SharedPreferencesHelper.getInstance(SmsCodeActivity.this).putStringValue("nikename", bean.getUser().getName());
                        }
                        // This screen closes on both branches; only the need-password branch leads
                        // on to SetPasswordActivity.
                        finish();
                    }

                    @Override
                    public void onApiError(String message) {
                        super.onApiError(message);
                    }

                    @Override
                    public void onHttpError(String message) {
                        super.onHttpError(message);
                    }
                });
    }

    @Override
    public void input(String text) {
        // Only an empty code turns the button grey again. afterTextChanged paints it filled on any
        // change, so the two together track whether a code has been entered.
        if (text.isEmpty()) {
            button.setBackgroundResource(R.drawable.bg_button_get_code);
            button.setTextColor(getResources().getColor(R.color.button_grey));
        }
    }

    @Override
    public void afterTextChanged(String text) {
        button.setBackgroundResource(R.drawable.bg_button_get_code_full);
        button.setTextColor(getResources().getColor(R.color.white));
    }

    @OnClick({R.id.login, R.id.left_pte,R.id.retry})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login:
                if (from.equals("1")) {
                    login();
                } else if (from.equals("2")) {
                    Intent intent = new Intent(SmsCodeActivity.this, SetPasswordActivity.class);
                    // The code is only trimmed, not checked for length, before it is forwarded.
                    intent.putExtra("code", codeEditView.getText().trim());
                    intent.putExtra("from", "2");
                    // On this route login never runs, so these four fields still hold null.
                    // SetPasswordActivity builds its token service from them only on its from "1"
                    // route.
                    intent.putExtra("access_token", access_token);
                    intent.putExtra("token_type", token_type);
                    intent.putExtra("head", head);
                    intent.putExtra("nikename", nikename);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.left_pte:
                finish();
                break;
            case R.id.retry:
                // Sends again with the mobile, client and codeNum from the extras; this class sets
                // no wait time between retries.
                sendSmsCode();
                break;
        }
    }

    @Override
    public void rightButton_click(View view) {

    }

    private void sendSmsCode() {
        manageRpcCall(appService.sendSmsCode(mobile, client, codeNum)
                , new NetHandleSubscriber<SmsCodeBean>() {
                    @Override
                    public void onSuccess(SmsCodeBean bean, Pagination pagination) {
                        super.onSuccess(bean, pagination);
                        showToast("短信发送成功~");
                    }

                    @Override
                    public void onApiError(String message) {
                        super.onApiError(message);
                    }

                    @Override
                    public void onHttpError(String message) {
                        super.onHttpError(message);
                    }
                });
    }

    /**
     * Sticky means EventBus keeps the last LoginEvent, so a subscriber registered after the post
     * still receives it. MAIN makes this run on the UI thread, which startActivity needs.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void toSetPassword(LoginEvent loginEvent) {
        showToast("首次登录请先设置密码~");
        Intent intent = new Intent(DalletecApplication.getContext(), SetPasswordActivity.class);
        intent.putExtra("from", "1");
        // The code is empty because the from "1" route in SetPasswordActivity sends only the new
        // password with the token.
        intent.putExtra("code", "");
        intent.putExtra("access_token", access_token);
        intent.putExtra("token_type", token_type);
        intent.putExtra("head", head);
        intent.putExtra("nikename", nikename);
        startActivity(intent);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
