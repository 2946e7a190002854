/*
 * Lets the user change the nickname. The field starts with the "nikename" preference; the top-bar
 * save button sends the trimmed text to modifyUserName, and on success the name returned by the
 * server is written back to that preference before the screen closes. ModifyInfoAcitivity reads
 * that preference in onResume, so it shows the new name. The left arrow closes the screen without
 * saving, and on errors the screen stays open after logging.
 */
package com.dalletec.ptego.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalletec.ptego.BaseActivity;
import com.dalletec.ptego.R;
import com.dalletec.ptego.net.AppService;
import com.dalletec.ptego.net.NetHandleSubscriber;
import com.dalletec.ptego.net.Pagination;
import com.dalletec.ptego.net.RetrofitFactory;
import com.dalletec.ptego.responseBean.ModifyUserDetailBean;
import com.dalletec.ptego.util.SharedPreferencesHelper;
import com.dalletec.ptego.widget.ClearEditTextView;

public class ModifyNikeName extends BaseActivity {
    public static final String TAG = "ModifyNikeName";
    @BindView(R.id.nike_name)
    ClearEditTextView clearEditText;

    @BindView(R.id.ib_frame_common_top_rightButton)
    AppCompatButton ib_frame_common_top_rightButton;

    @BindView(R.id.left)
    ImageView left;

    /**
     * Created when the activity instance is constructed; the boolean is true here, unlike the
     * false used in LoginActivity.
     */
    private AppService appService = new RetrofitFactory().createService(AppService.class,true, this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nikename);
        ButterKnife.bind(this);
        // The back arrow is made visible here, and its tap is handled in onViewClicked.
        left.setVisibility(View.VISIBLE);
        setActivityTitle("修改昵称");
        setRightButtonText("保存");
        // Prefills the field from the "nikename" preference so the user edits the current name.
        clearEditText.setText(SharedPreferencesHelper.getInstance(this).getStringValue("nikename"));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void rightButton_click(View v) {}

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @OnClick({R.id.ib_frame_common_top_rightButton, R.id.left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_frame_common_top_rightButton:
                modifyNikeName();
                break;
            case R.id.left:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void modifyNikeName(){
        // Sends whatever remains after trimming; there is no local check, so an empty field is
        // sent as an empty string.
        manageRpcCall(appService.modifyUserName(clearEditText.getText().toString().trim()), new NetHandleSubscriber<ModifyUserDetailBean>() {
            @Override
            public void onSuccess(ModifyUserDetailBean bean, Pagination pagination) {
                super.onSuccess(bean, pagination);
                Log.d(TAG, "onSuccess: "+bean.getName());
                // Stores the name from the response rather than the typed text, so the preference
                // holds exactly what the server accepted.
                SharedPreferencesHelper.getInstance(ModifyNikeName.this).putStringValue("nikename", bean.getName());
                finish();
            }

            @Override
            public void onApiError(String errorMsg) {
                // Logs and lets the base subscriber handle the error; the screen stays open so the
                // user can retry.
                super.onApiError(errorMsg);
                Log.d(TAG, "onApiError: "+errorMsg);
            }

            @Override
            public void onHttpError(String errorMsg) {
                super.onHttpError(errorMsg);
                Log.d(TAG, "onHttpError: "+errorMsg);
            }
        });
    }
}
