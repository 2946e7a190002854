/*
 * Runs a phone-number login screen. On open it loads a picture captcha; the user then enters a
 * phone number and the captcha text and ticks the agreement box, and the app asks the server to
 * send an SMS code before handing over to SmsCodeActivity. The captcha response sets the client
 * field, which the SMS request and the next screen reuse, so the captcha values must be in place
 * before the SMS request can pair with them. Network calls go through manageRpcCall with
 * NetHandleSubscriber callbacks. Other taps open password login or the agreement pages, or reload
 * the captcha.
 */
package com.dalletec.ptego.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalletec.ptego.BaseActivity;
import com.dalletec.ptego.R;
import com.dalletec.ptego.net.AppService;
import com.dalletec.ptego.net.NetHandleSubscriber;
import com.dalletec.ptego.net.Pagination;
import com.dalletec.ptego.net.RetrofitFactory;
import com.dalletec.ptego.responseBean.PicCode;
import com.dalletec.ptego.responseBean.SmsCodeBean;
import com.dalletec.ptego.util.Base64BitmapUtil;

public class LoginActivity extends BaseActivity {
    public static final String TAG = "LoginActivity";
    @BindView(R.id.cancle_pte)
    RelativeLayout cancle_pte;

    @BindView(R.id.btn_next)
    Button next;

    @BindView(R.id.checkbox)
    CheckBox checkbox;

    @BindView(R.id.phone)
    EditText phone;

    @BindView(R.id.pass)
    TextView pass;

    @BindView(R.id.xieyi)
    TextView xieyi;

    @BindView(R.id.zhengce)
    TextView zhengce;

    @BindView(R.id.pic_code_img)
    ImageView codeImg;

    @BindView(R.id.pic_code_num)
    TextView codeNum;

    /**
     * Created once per activity instance, at construction time and before onCreate; LoginActivity
     * passes false here where ModifyNikeName passes true.
     */
    private AppService appService = new RetrofitFactory().createService(AppService.class,false, this);
    /**
     * Server-issued value taken from the latest captcha response. It is null until the first
     * getPicCode succeeds, and it is sent with both later captcha reloads and the SMS request.
     */
    private String client;
    private String img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);
        // Must follow setContentView, because binding looks views up in the content just set;
        // initView relies on the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Any edit fills the next button, and afterTextChanged greys it again when the field ends
        // up empty. For example, typing "1" fills the button; deleting it runs onTextChanged
        // (filled) and then afterTextChanged with length 0 (grey).
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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
        // Fetches a captcha as soon as the screen opens, so the image and client are usually set
        // before the user taps next.
        getPicCode();
    }

    private void sendSmsCode(){
        // Sends the trimmed phone number, the current client and the trimmed captcha text.
        // Trimming means " 138 " and "138" are treated alike.
        manageRpcCall(appService.sendSmsCode(phone.getText().toString().trim(),client,codeNum.getText().toString().trim()),new NetHandleSubscriber<SmsCodeBean>(){

            @Override
            public void onSuccess(SmsCodeBean bean, Pagination pagination) {
                super.onSuccess(bean, pagination);
                // Forwards the same phone, captcha text and client, with from set to "1", then
                // finishes so back does not return to this screen.
                Intent intent = new Intent(LoginActivity.this, SmsCodeActivity.class);
                intent.putExtra("mobile",phone.getText().toString().trim());
                intent.putExtra("codeNum",codeNum.getText().toString().trim());
                intent.putExtra("client",client);
                intent.putExtra("from","1");
                startActivity(intent);
                finish();
            }

            @Override
            public void onApiError(String errorMsg) {
                super.onApiError(errorMsg);
            }

            @Override
            public void onHttpError(String errorMsg) {
                super.onHttpError(errorMsg);
            }
        });
    }

    private void getPicCode(){
        manageRpcCall(appService.getPicCode(client),new NetHandleSubscriber<PicCode>(){
            @Override
            public void onSuccess(PicCode bean, Pagination pagination) {
                super.onSuccess(bean, pagination);
                // Sets the image and client in the same callback, so the client sent later matches
                // the captcha on screen. Each reload replaces both.
                Bitmap bitmap = Base64BitmapUtil.base64ToBitmap(bean.getImg());
                codeImg.setImageBitmap(bitmap);
                client = bean.getClient();
            }

            @Override
            public void onApiError(String errorMsg) {
                super.onApiError(errorMsg);
            }

            @Override
            public void onHttpError(String errorMsg) {
                super.onHttpError(errorMsg);
            }
        });
    }

    @Override
    public void rightButton_click(View v) {
    }

    @OnClick({R.id.btn_next, R.id.cancle_pte,R.id.pass, R.id.xieyi, R.id.zhengce, R.id.pic_code_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Checks run in order and stop at the first failure: empty phone, then empty
                // captcha, then isNumber on the phone, then the checkbox. For example, a valid
                // phone with empty captcha text only shows the captcha toast.
                if (TextUtils.isEmpty(phone.getText().toString().trim())) {
                    Toast.makeText(this, "手机号不能为空~", Toast.LENGTH_LONG).show();
                }else if (TextUtils.isEmpty(codeNum.getText().toString().trim())) {
                    Toast.makeText(this, "图片验证码不能为空~", Toast.LENGTH_LONG).show();
                } else if (!isNumber(phone.getText().toString().trim())) {
                    Toast.makeText(this, "您输入的手机号不正确，请重新输入~", Toast.LENGTH_LONG).show();
                } else {
                    if (checkbox.isChecked()) {
                        sendSmsCode();
                    } else {
                        Toast.makeText(this, "请先同意《用户使用协议》和《用户隐私政策》", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.cancle_pte:
                finish();
                break;
            case R.id.pass:
                Intent intent = new Intent(this, PassLoginActivity.class);
                startActivity(intent);
                // Replaces this screen with password login rather than stacking it.
                finish();
                break;
            case R.id.xieyi:
                Intent agreement = new Intent(LoginActivity.this, GuideInfoActivity.class);
                // Both document pages use the base URL with a different flag (apply here,
                // agreement for privacy). They are stacked without finish, so back returns to this
                // form with its input intact.
                agreement.putExtra("link",RetrofitFactory.baseUrl() + "article/page/detail?flag=apply");
                agreement.putExtra("title","用户使用协议");
                startActivity(agreement);
                break;
            case R.id.zhengce:
                Intent privacyPolicy = new Intent(LoginActivity.this, GuideInfoActivity.class);
                privacyPolicy.putExtra("link",RetrofitFactory.baseUrl() + "article/page/detail?flag=agreement");
                privacyPolicy.putExtra("title","用户隐私政策");
                startActivity(privacyPolicy);
                break;
            case R.id.pic_code_img:
                // Tapping the image reloads the captcha, passing the client from the previous one.
                getPicCode();
                break;

        }

    }


}
