/*
 * Starts a password reset. The screen fetches a code image together with a client value, and the
 * user enters a phone number and the characters shown. initView styles the next button from the
 * phone field's contents and triggers the first getPicCode, whose result sets the image and the
 * client field. Tapping the image fetches a new one. Tapping next calls sendSmsCode with the
 * phone, client and typed code; on success it hands the same three values to SmsCodeActivity with
 * from set to "2" and closes this screen.
 */
package com.dalletec.ptego.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.dalletec.ptego.responseBean.PicCode;
import com.dalletec.ptego.responseBean.SmsCodeBean;
import com.dalletec.ptego.util.Base64BitmapUtil;

public class ResetPasswordActivity extends BaseActivity {
    public static final String TAG = "ResetPasswordActivity";
    @BindView(R.id.cancle_pte)
    ImageView cancle_pte;
    @BindView(R.id.btn_next)
    Button next;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.pic_code_img)
    ImageView codeImg;
    @BindView(R.id.pic_code_num)
    TextView codeNum;
    private String img;

    /**
     * Created once per instance during construction, not in onCreate, and shared by getPicCode and
     * sendSmsCode.
     */
    private AppService appService = new RetrofitFactory().createService(AppService.class, false, this);
    /**
     * Null until the first getPicCode succeeds. Each successful fetch replaces it, and sendSmsCode
     * always sends the latest value.
     */
    private String client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, deletions included. afterTextChanged follows and restores
                // the grey style only when the field ends up empty, for example after deleting the
                // last digit.
                next.setBackgroundResource(R.drawable.bg_button_get_code_full);
                next.setTextColor(getResources().getColor(R.color.white));
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d(TAG, "afterTextChanged: " + s);
                if (s.length() == 0) {
                    next.setBackgroundResource(R.drawable.bg_button_get_code);
                    next.setTextColor(getResources().getColor(R.color.button_grey));
                }
            }
        });

        getPicCode();
    }

    private void sendSmsCode() {
        // The phone and typed code are trimmed, so surrounding spaces are neither sent nor passed
        // on to SmsCodeActivity.
        manageRpcCall(appService.sendSmsCode(phone.getText().toString().trim(), client, codeNum.getText().toString().trim()), new NetHandleSubscriber<SmsCodeBean>() {
            @Override
            public void onSuccess(SmsCodeBean smsCodeBean, Pagination pagination) {
                super.onSuccess(smsCodeBean, pagination);
                Intent intent = new Intent(ResetPasswordActivity.this, SmsCodeActivity.class);
                intent.putExtra("mobile", phone.getText().toString().trim());
                intent.putExtra("codeNum", codeNum.getText().toString().trim());
                intent.putExtra("client", client);
                intent.putExtra("from", "2");
                startActivity(intent);
                // Finishing removes this screen from the back stack, so going back from
                // SmsCodeActivity skips it.
                finish();
            }

            @Override
            public void onApiError(String str) {
                super.onApiError(str);
                Log.d(TAG, "onSuccess: " + str);
            }

            @Override
            public void onHttpError(String str) {
                super.onHttpError(str);
                Log.d(TAG, "onSuccess: " + str);
            }
        });
    }


    private void getPicCode() {
        // On the first call client is still null, so that request goes out without one.
        manageRpcCall(appService.getPicCode(client), new NetHandleSubscriber<PicCode>() {
            @Override
            public void onSuccess(PicCode picCode, Pagination pagination) {
                super.onSuccess(picCode, pagination);
                // The image arrives as Base64 text in the response and is decoded here into a
                // Bitmap.
                Bitmap b = Base64BitmapUtil.base64ToBitmap(picCode.getImg());
                codeImg.setImageBitmap(b);
                client = picCode.getClient();
            }

            @Override
            public void onApiError(String str) {
                super.onApiError(str);
            }

            @Override
            public void onHttpError(String str) {
                super.onHttpError(str);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void rightButton_click(View view) {
    }

    /**
     * Handles the three views wired by the binding class; any other id falls through without
     * action.
     */
    @OnClick({R.id.cancle_pte, R.id.btn_next, R.id.pic_code_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                sendSmsCode();
                break;
            case R.id.cancle_pte:
                finish();
                break;
            case R.id.pic_code_img:
                getPicCode();
                break;
        }
    }
}
