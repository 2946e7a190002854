/*
 * Shows the saved avatar and nickname from shared preferences, and opens the avatar or nickname
 * editor when its row is tapped. Both values are read in onResume rather than onCreate, so a
 * nickname saved by ModifyNikeName (key "nikename") appears when the user comes back.
 */
package com.dalletec.ptego.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalletec.ptego.BaseActivity;
import com.dalletec.ptego.R;
import com.dalletec.ptego.util.SharedPreferencesHelper;
import com.dalletec.ptego.widget.RoundAngleImageView;

public class ModifyInfoAcitivity extends BaseActivity {
    @BindView(R.id.ll_info_image)
    LinearLayout linearLayoutimage;

    @BindView(R.id.ll_info_nickname)
    LinearLayout linearLayoutnickname;

    @BindView(R.id.riv_myinfo_image)
    RoundAngleImageView roundAngleImageView;

    @BindView(R.id.tv_myinfo_nickname)
    TextView nikeName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_info);
        ButterKnife.bind(this);
        setActivityTitle("修改信息");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The default image serves as both placeholder and error image, so a missing or failing
        // "head" URL still shows an avatar.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.default_touxiang)
                .error(R.mipmap.default_touxiang);
        Glide.with(this)
                .load(SharedPreferencesHelper.getInstance(this).getStringValue("head"))
                .apply(options)
                .into(roundAngleImageView);
        // A missing nickname shows a prompt meaning "please enter" instead of blank text.
        if (SharedPreferencesHelper.getInstance(this).getStringValue("nikename") == null){
            nikeName.setText("请输入");
        }else {
            nikeName.setText(SharedPreferencesHelper.getInstance(this).getStringValue("nikename"));
        }
    }

    @Override
    public void rightButton_click(View v) {

    }

    @OnClick({R.id.ll_info_image, R.id.ll_info_nickname})
    public void onViewClicked(View view) {
        // Neither branch calls finish, so this screen stays underneath and its onResume refreshes
        // the values on return.
        switch (view.getId()) {
            case R.id.ll_info_image:
                Intent intent = new Intent(this,PortraitUpdateActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_info_nickname:
                startActivity(new Intent(this, ModifyNikeName.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
