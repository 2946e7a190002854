/*
 * Lets the user type a new password and sends it by one of two routes chosen by the "from" extra.
 * When from is "1", it calls resetPasswordWithoutCode through appServiceP, which onCreate builds
 * from the token in the extras. On success it saves the token, type, head and nikename to shared
 * preferences. Any other from value calls resetPassword with the SMS code through appService.
 * onCreate must run before any click or key event, since it reads from and builds appServiceP. The
 * button's look tracks whether the field is empty, and with from "1" the back key is swallowed.
 */
package com.dalletec.ptego.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalletec.ptego.BaseActivity;
import com.dalletec.ptego.R;
import com.dalletec.ptego.net.AppService;
import com.dalletec.ptego.net.NetHandleSubscriber;
import com.dalletec.ptego.net.Pagination;
import com.dalletec.ptego.net.RetrofitFactory;
import com.dalletec.ptego.net.RetrofitPasswordFactory;
import com.dalletec.ptego.responseBean.ModifyUserDetailBean;
import com.dalletec.ptego.util.SharedPreferencesHelper;

public class SetPasswordActivity extends BaseActivity {

    /**
     * Built in the constructor and used only by modifyPassword, the route that sends the SMS code
     * instead of a token.
     */
    private AppService appService;
    @BindView(R.id.phone)
    EditText password;
    @BindView(R.id.login_title)
    TextView textView;
    @BindView(R.id.btn_next)
    Button next;
    @BindView(R.id.cancle_pte)
    ImageView cancle_pte;
    /**
     * On the from "1" route SmsCodeActivity passes an empty string here, because
     * resetPasswordWithoutCode does not send a code.
     */
    private String code;
    private String from;
    private String access_token;
    private String token_type;
    /**
     * Set in onCreate from token_type and access_token joined with nothing in between, so any
     * separator between them must already be part of token_type.
     */
    private AppService appServiceP;
    private String head;
    private String nikename;
    @BindView(R.id.tiaoguo)
    TextView tiaoguo;
    public static final String TAG = "SetPasswordActivity";

    public SetPasswordActivity() {
        appService = new RetrofitFactory().createService(AppService.class, true, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        ButterKnife.bind(this);
        // Each extra is read through getExtras() with no null check, so callers must pass a
        // bundle. from must be non-null, because equals is called on it here, in onViewClicked and
        // in dispatchKeyEvent.
        from = getIntent().getExtras().getString("from");
        code = getIntent().getExtras().getString("code");
        access_token = getIntent().getExtras().getString("access_token");
        token_type = getIntent().getExtras().getString("token_type");
        head = getIntent().getExtras().getString("head");
        nikename = getIntent().getExtras().getString("nikename");
        appServiceP = new RetrofitPasswordFactory().createService(AppService.class, token_type + access_token, this);
        // The cancel image is made visible only on the reset route; on the from "1" route it keeps
        // the visibility set by the layout.
        if (from.equals("1")) {
            textView.setText("设置新密码");
        } else {
            cancle_pte.setVisibility(View.VISIBLE);
            textView.setText("重设密码");
        }
        initView();
    }

    private void initView() {
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs on every edit, deletions included, and paints the button filled.
                // afterTextChanged then turns it back to grey when the text is empty. So deleting
                // the last character ends grey, and typing "a" ends filled.
                next.setBackgroundResource(R.drawable.bg_button_get_code_full);
                next.setTextColor(getResources().getColor(R.color.white));
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    next.setBackgroundResource(R.drawable.bg_button_get_code);
                    next.setTextColor(getResources().getColor(R.color.button_grey));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Sends the SMS code and the trimmed password. Only success toasts and closes the screen. On
     * API or HTTP errors the base handler runs and the message is logged, and the screen stays
     * open so the user can try again.
     */
    private void modifyPassword() {
        manageRpcCall(appService.resetPassword(code, password.getText().toString().trim())
                , new NetHandleSubscriber<ModifyUserDetailBean>() {
                    @Override
                    public void onSuccess(ModifyUserDetailBean bean, Pagination pagination) {
                        super.onSuccess(bean, pagination);
                        showToast("密码重置成功~");
                        finish();
                    }

                    @Override
                    public void onApiError(String message) {
                        super.onApiError(message);
                        Log.d(TAG, "onSuccess: " + message);
                    }

                    @Override
                    public void onHttpError(String message) {
                        super.onHttpError(message);
                        Log.d(TAG, "onSuccess: " + message);
                    }
                });
    }

    /**
     * Sends only the trimmed password, with the token carried by appServiceP. The session values
     * are saved only on success, so a failed call leaves shared preferences unchanged by this
     * screen.
     */
    private void modifyPasswordWithoutCode() {
        manageRpcCall(appServiceP.resetPasswordWithoutCode(password.getText().toString().trim())
                , new NetHandleSubscriber<ModifyUserDetailBean>() {
                    @Override
                    public void onSuccess(ModifyUserDetailBean bean, Pagination pagination) {
                        super.onSuccess(bean, pagination);
                        // only whether a token is present is logged, never its value
                        Log.d(TAG, "access_token: " + (access_token != null ? "[set]" : null));
                        Log.d(TAG, "token_type: " + token_type);
                        Log.d(TAG, "head: " + head);
                        Log.d(TAG, "nikename: " + nikename);
                        // The stored values come from this screen's extras, not from the response
                        // bean, and they are written before finish so they remain after the screen
                        // closes.
                        SharedPreferencesHelper.getInstance(SetPasswordActivity.this).putStringValue("access_token", access_token);
                        SharedPreferencesHelper.getInstance(SetPasswordActivity.this).putStringValue("token_type", token_type);
                        SharedPreferencesHelper.getInstance(SetPasswordActivity.this).putStringValue("head", head);
                        SharedPreferencesHelper.getInstance(SetPasswordActivity.this).putStringValue("nikename", nikename);
                        showToast("密码设置成功~");
                        finish();
                    }

                    @Override
                    public void onApiError(String message) {
                        super.onApiError(message);
                        Log.d(TAG, "onSuccess: " + message);
                    }

                    @Override
                    public void onHttpError(String message) {
                        super.onHttpError(message);
                        Log.d(TAG, "onSuccess: " + message);
                    }
                });
    }

    @OnClick({R.id.btn_next, R.id.tiaoguo, R.id.cancle_pte})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // The length is checked after trimming, and the trimmed text is what gets sent.
                // For example, "  abc12  " trims to 5 characters and is rejected, while 6 to 18
                // characters, inclusive, are accepted.
                if (password.getText().toString().trim().length() < 6 || password.getText().toString().trim().length() > 18) {
                    showToast("请设置密码长度在6-18位~");
                } else {
                    if (from.equals("1")) {
                        modifyPasswordWithoutCode();
                    } else {
                        modifyPassword();
                    }
                }
                break;
            // Both views just close the screen without calling the server. On the from "1" route
            // this leaves the session values unsaved by this screen.
            case R.id.cancle_pte:
            case R.id.tiaoguo:
                finish();
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On the from "1" route, returning true consumes the back key's down and up events, so
        // back does nothing; all other keys, and every key on the other route, go to the default
        // dispatch.
        if (from.equals("1")) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {//监控是否是返回键
                return true;
            }
            return super.dispatchKeyEvent(event);
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void rightButton_click(View view) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
