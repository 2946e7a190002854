/*
 * Shows the user's profile screen: a nickname label and a round avatar filled from
 * SharedPreferencesHelper, plus five rows that each start another activity. onCreateView and
 * onResume run the same display step, reading the "nikename" and "head" values; an empty nickname
 * turns the label into a login prompt that opens LoginActivity. Row clicks arrive in
 * onViewClicked, which sends the user to LoginActivity instead of the chosen screen when no
 * "access_token" is stored. getUserDetail fetches the user detail through appService and writes
 * the name and avatar into the same two views. All view fields are set by ButterKnife in
 * onCreateView and cannot be used before it.
 */
package com.dalletec.ptego.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalletec.ptego.BaseFragment;
import com.dalletec.ptego.R;
import com.dalletec.ptego.activity.AboutUsActivity;
import com.dalletec.ptego.activity.FavoritesActivity;
import com.dalletec.ptego.activity.LoginActivity;
import com.dalletec.ptego.activity.MakePlanActivity;
import com.dalletec.ptego.activity.ModifyInfoAcitivity;
import com.dalletec.ptego.activity.SystemSettingActivity;
import com.dalletec.ptego.net.AppService;
import com.dalletec.ptego.net.NetHandleSubscriber;
import com.dalletec.ptego.net.Pagination;
import com.dalletec.ptego.net.RetrofitFactory;
import com.dalletec.ptego.responseBean.UserDetailBean;
import com.dalletec.ptego.util.SharedPreferencesHelper;
import com.dalletec.ptego.widget.RoundAngleImageView;

public class ProfileFragment extends BaseFragment {

    @BindView(R.id.vip_image)
    RoundAngleImageView roundAngleImageView;
    @BindView(R.id.tv_member_nickname)
    TextView textView;
    @BindView(R.id.ll_xiugai)
    RelativeLayout llXiugai;
    @BindView(R.id.ll_guanyu)
    RelativeLayout llGuanyu;
    @BindView(R.id.ll_shezhi)
    RelativeLayout llShezhi;
    @BindView(R.id.ll_jihua)
    RelativeLayout llJihua;
    @BindView(R.id.ll_shoucang)
    RelativeLayout llShoucang;
    /**
     * Built in the constructor and used only by getUserDetail; the other methods read local
     * preferences and start activities without any network call.
     */
    private AppService appService;

    public ProfileFragment() {
        appService = new RetrofitFactory().createService(AppService.class, true, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container, because the framework attaches the returned
        // view itself; ButterKnife.bind must run right after so that textView and
        // roundAngleImageView are non-null below.
        rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        ButterKnife.bind(this, rootView);
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // TextUtils.isEmpty is true for both null and "", so a missing nickname key and an empty
        // stored value both show the login prompt and make the label open LoginActivity.
        if (TextUtils.isEmpty(SharedPreferencesHelper.getInstance(getContext()).getStringValue("nikename"))) {
            textView.setText("点击登录");
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    getActivity().startActivity(intent);

                }
            });
        } else {
            textView.setText(SharedPreferencesHelper.getInstance(getContext()).getStringValue("nikename"));
        }
        // The same default_touxiang drawable is shown while loading and when the load fails, so an
        // empty or unreachable "head" URL still leaves a default avatar in place.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.default_touxiang);
        requestOptions.error(R.mipmap.default_touxiang);
        // Glide.with(this) ties the request to this fragment's lifecycle, so the load is paused or
        // cleared along with the fragment.
        Glide.with(this).load(SharedPreferencesHelper.getInstance(getContext()).getStringValue("head")).apply(requestOptions).into(roundAngleImageView);
        return rootView;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    /**
     * Repeats the onCreateView display so that a nickname or avatar stored while another activity
     * was on top, for example LoginActivity, is shown when the user comes back.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (TextUtils.isEmpty(SharedPreferencesHelper.getInstance(getContext()).getStringValue("nikename"))) {
            textView.setText("点击登录");
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    getActivity().startActivity(intent);
                }
            });
        } else {
            textView.setText(SharedPreferencesHelper.getInstance(getContext()).getStringValue("nikename"));
        }
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.default_touxiang);
        requestOptions.error(R.mipmap.default_touxiang);
        Glide.with(this).load(SharedPreferencesHelper.getInstance(getContext()).getStringValue("head")).apply(requestOptions).into(roundAngleImageView);

    }

    /**
     * Reached through the debounced listeners installed by ProfileFragment_ViewBinding. Four rows
     * require a non-empty "access_token" and otherwise open LoginActivity; this gate reads a
     * different preference key from the one the nickname label uses, so the label and the gate
     * depend on separate stored values.
     */
    @OnClick({R.id.ll_xiugai, R.id.ll_guanyu, R.id.ll_shezhi, R.id.ll_jihua, R.id.ll_shoucang})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_xiugai:
                if (TextUtils.isEmpty(SharedPreferencesHelper.getInstance(mContext).getStringValue("access_token"))) {
                    Intent intent1 = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent1);
                } else {
                    Intent intent2 = new Intent(getActivity(), ModifyInfoAcitivity.class);
                    getActivity().startActivity(intent2);
                }
                break;
            // The about row is the one destination opened without checking the access token.
            case R.id.ll_guanyu:
                Intent intent3 = new Intent(getActivity(), AboutUsActivity.class);
                getActivity().startActivity(intent3);
                break;
            case R.id.ll_shezhi:
                if (TextUtils.isEmpty(SharedPreferencesHelper.getInstance(mContext).getStringValue("access_token"))) {
                    Intent intent4 = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent4);
                } else {
                    Intent intent5 = new Intent(getActivity(), SystemSettingActivity.class);
                    getActivity().startActivity(intent5);
                }
                break;
            case R.id.ll_jihua:
                if (TextUtils.isEmpty(SharedPreferencesHelper.getInstance(mContext).getStringValue("access_token"))) {
                    Intent intent2 = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent2);
                } else {
                    Intent intent6 = new Intent(getActivity(), MakePlanActivity.class);
                    getActivity().startActivity(intent6);
                }
                break;
            case R.id.ll_shoucang:
                if (TextUtils.isEmpty(SharedPreferencesHelper.getInstance(mContext).getStringValue("access_token"))) {
                    Intent intent7 = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent7);
                } else {
                    Intent intent8 = new Intent(getActivity(), FavoritesActivity.class);
                    getActivity().startActivity(intent8);
                }
                break;
        }
    }

    /**
     * On success the server's name and avatar overwrite the two views, but nothing here writes
     * them to preferences, so the next onResume shows the stored "nikename" and "head" values
     * again.
     */
    private void getUserDetail() {
        manageRpcCall(appService.getUserDetail(), new NetHandleSubscriber<UserDetailBean>() {
            @Override
            public void onSuccess(UserDetailBean userDetailBean, Pagination pagination) {
                super.onSuccess(userDetailBean, pagination);
                textView.setText(userDetailBean.getName());
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.mipmap.default_touxiang);
                requestOptions.error(R.mipmap.default_touxiang);
                Glide.with(ProfileFragment.this).load(userDetailBean.getAvatar()).apply(requestOptions).into(roundAngleImageView);

            }

            // Both failure callbacks only delegate to NetHandleSubscriber, leaving the views with
            // whatever they showed before.
            @Override
            public void onApiError(String errorMsg) {
                super.onApiError(errorMsg);
            }

            @Override
            public void onHttpError(String message) {
                super.onHttpError(message);
            }
        });
    }


}
