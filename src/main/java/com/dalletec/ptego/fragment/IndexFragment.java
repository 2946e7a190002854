/*
 * Builds the home screen: a banner carousel, weekly statistics, a plan card with a target score
 * and days remaining, and tiles that open other activities. onCreateView binds the views and
 * immediately starts the banner and statistics requests. The plan request runs only when an access
 * token is stored; without one, the score and time cards switch to their not-set views and no
 * request is made. A sticky PlanEvent re-runs the plan request. The plan and search tiles send
 * users who have no token to LoginActivity first.
 */
package com.dalletec.ptego.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalletec.ptego.BaseFragment;
import com.dalletec.ptego.R;
import com.dalletec.ptego.activity.KouyuActivity;
import com.dalletec.ptego.activity.LoginActivity;
import com.dalletec.ptego.activity.MakePlanActivity;
import com.dalletec.ptego.activity.SearchActivity;
import com.dalletec.ptego.activity.TingliActivity;
import com.dalletec.ptego.activity.XiezuoActivity;
import com.dalletec.ptego.activity.YueduActivity;
import com.dalletec.ptego.event.PlanEvent;
import com.dalletec.ptego.net.AppService;
import com.dalletec.ptego.net.NetHandleSubscriber;
import com.dalletec.ptego.net.Pagination;
import com.dalletec.ptego.net.RetrofitFactory;
import com.dalletec.ptego.responseBean.BannerBean;
import com.dalletec.ptego.responseBean.PlanBean;
import com.dalletec.ptego.responseBean.WeekBean;
import com.dalletec.ptego.util.DalletecStringUtils;
import com.dalletec.ptego.util.SharedPreferencesHelper;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndexFragment extends BaseFragment {
    private static final String TAG = "IndexFragment";

    @BindView(R.id.search)
    EditText search;

    @BindView(R.id.yuedu)
    FrameLayout yuedu;

    @BindView(R.id.xiezuo)
    FrameLayout xiezuo;

    @BindView(R.id.kouyu)
    FrameLayout kouyu;

    @BindView(R.id.tingli)
    FrameLayout tingli;
    @BindView(R.id.zhouzeng)
    TextView zhouzeng;
    @BindView(R.id.gaopin)
    TextView gaopin;
    @BindView(R.id.rizeng)
    TextView rizeng;
    @BindView(R.id.mingzhong)
    TextView mingzhong;
    @BindView(R.id.score)
    TextView score;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.score_set)
    LinearLayout score_set;
    @BindView(R.id.score_notset)
    TextView score_notset;
    @BindView(R.id.time_set)
    LinearLayout time_set;
    @BindView(R.id.time_notset)
    TextView time_notset;
    @BindView(R.id.makeplan)
    LinearLayout makeplan;
    @BindView(R.id.zhoushi)
    TextView zhoushi;
    /**
     * Looked up by id instead of being bound, so that the shared top bar's left button can be
     * hidden on this screen.
     */
    private ImageView ib_frame_common_top_leftButton;
    private AppService appService;

    @Override
    protected void rightClick() {

        super.rightClick();
    }


    public IndexFragment() {
        // Built once per fragment instance and shared by loadBanner, getWeek and getPlan.
        appService = new RetrofitFactory().createService(AppService.class, true, getContext());
    }

    /**
     * Assigned in onCreateView before loadBanner is called, so the success callback finds it set.
     */
    private XBanner banner1;
    @Override

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,

                             @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_index, container, false);
        ib_frame_common_top_leftButton = rootView.findViewById(R.id.ib_frame_common_top_leftButton);
        // INVISIBLE rather than GONE keeps the button's space in the top bar layout.
        ib_frame_common_top_leftButton.setVisibility(View.INVISIBLE);

        ButterKnife.bind(this, rootView);
        banner1 = rootView.findViewById(R.id.banner_1);
        // A view returned from onCreateView must not already have a parent, so any existing parent
        // is detached before it is returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();

        if (parent != null) {

            parent.removeView(rootView);

        }
        loadBanner();
        getWeek();
        // Without a stored access token, the plan cards fall back to their not-set views and
        // getPlan is skipped.
        if (TextUtils.isEmpty(SharedPreferencesHelper.getInstance(mContext).getStringValue("access_token"))) {
            score_notset.setVisibility(View.VISIBLE);
            score_set.setVisibility(View.GONE);

            time_notset.setVisibility(View.VISIBLE);
            time_set.setVisibility(View.GONE);
        } else {
            getPlan();
        }


        return rootView;

    }

    /**
     * The last banner list received, replaced on each successful loadBanner.
     */
    private List<BannerBean> listBanner;

    private void loadBanner() {
        manageRpcCall(appService.getBanner(),
                new NetHandleSubscriber<List<BannerBean>>() {
                    @Override
                    public void onSuccess(List<BannerBean> entity, Pagination pagination) {
                        super.onSuccess(entity, pagination);
                        listBanner = entity;
                        // A null or empty response becomes a single default BannerBean, so the
                        // carousel still has one slide; that slide then relies on the
                        // no_img_banner placeholder and error image.
                        if (listBanner == null) {
                            listBanner = new ArrayList<>();
                        }
                        if (listBanner.size() == 0) {
                            BannerBean bannerBean = new BannerBean();
                            listBanner.add(bannerBean);
                        }
                        //banner 请求url
                        List<String> imageData = new ArrayList<>();
                        // imageData keeps listBanner's order, so the position passed to loadImage
                        // indexes the matching image.
                        for (int i = 0; i < listBanner.size(); i++) {
                            imageData.add(listBanner.get(i).getImage());
                        }

                        //初始化轮播图方法
                        RequestOptions options = new RequestOptions();
                        options.placeholder(R.mipmap.no_img_banner).error(R.mipmap.no_img_banner);
                        banner1.setData(imageData,null);
                        banner1.loadImage((banner, model, view, position) -> {

                            // Glide.with on the fragment ties each image load to the fragment's
                            // lifecycle, so loads stop when the fragment is destroyed.
                            Glide.with(IndexFragment.this)
                                    .load(imageData.get(position))
                                    .apply(options)
                                    .into((ImageView) view);

                        });
                    }

                    @Override
                    public void onApiError(String msg) {
                        super.onApiError(msg);
                    }

                    @Override
                    public void onHttpError(String msg) {
                        super.onHttpError(msg);
                    }
                });
    }

    /**
     * Fills the weekly statistics text views from one WeekBean; on an error, only the base
     * handlers run and the views keep their previous text.
     */
    private void getWeek() {
        manageRpcCall(appService.getWeek(),
                new NetHandleSubscriber<WeekBean>() {
                    @Override
                    public void onSuccess(WeekBean entity, Pagination pagination) {
                        super.onSuccess(entity, pagination);

                        //本周增长
                        zhouzeng.setText(entity.getThis_week_count());
                        //高频
                        gaopin.setText(entity.getHigh_frequency());
                        //日增长
                        rizeng.setText(entity.getToday_count());
                        //命中率
                        mingzhong.setText(entity.getHit_rate());
                        zhoushi.setText(entity.getThis_week());
                    }

                    @Override
                    public void onApiError(String msg) {
                        super.onApiError(msg);
                    }

                    @Override
                    public void onHttpError(String msg) {
                        super.onHttpError(msg);
                    }
                });

    }

    /**
     * Shows the plan card's target score and days left, and each half switches between its set and
     * not-set views on its own.
     */
    private void getPlan() {
        manageRpcCall(appService.getPlan(),
                new NetHandleSubscriber<PlanBean>() {
                    @Override
                    public void onSuccess(PlanBean entity, Pagination pagination) {
                        super.onSuccess(entity, pagination);
                        //分数
                        if (TextUtils.isEmpty(entity.getFraction())) {
                            score_notset.setVisibility(View.VISIBLE);
                            score_set.setVisibility(View.GONE);
                        } else {
                            score_notset.setVisibility(View.GONE);
                            score_set.setVisibility(View.VISIBLE);
                            score.setText(entity.getFraction());
                        }
                        //时间设定
                        if (TextUtils.isEmpty(entity.getPlanned_date())) {
                            // The not-set view shows for an empty date, for the literal marker
                            // tested next, and for any value that is not digits only; only a
                            // digit-only value, read as Unix seconds, becomes a day count.
                            time_notset.setVisibility(View.VISIBLE);
                            time_set.setVisibility(View.GONE);
                        } else if (entity.getPlanned_date().equals("未确定")) {
                            time_notset.setVisibility(View.VISIBLE);
                            time_set.setVisibility(View.GONE);
                        } else if (DalletecStringUtils.isDigitOnly(entity.getPlanned_date())) {
                            //整型 时间戳
                            time_notset.setVisibility(View.GONE);
                            // getDaySub is reached only after isDigitOnly accepts the value, so
                            // Long.parseLong receives a digit string.
                            time_set.setVisibility(View.VISIBLE);
                            //计算时间差
                            time.setText(String.valueOf(getDaySub(entity.getPlanned_date())));
                        } else {
                            time_notset.setVisibility(View.VISIBLE);
                            time_set.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onApiError(String msg) {
                        super.onApiError(msg);
                    }

                    @Override
                    public void onHttpError(String msg) {
                        super.onHttpError(msg);
                    }
                });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Tile clicks. The makeplan and search tiles check the stored access token and open
     * LoginActivity instead when it is empty.
     */
    @OnClick({R.id.kouyu, R.id.makeplan, R.id.search, R.id.tingli, R.id.xiezuo, R.id.yuedu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.kouyu:
                startActivity(new Intent(getActivity(), KouyuActivity.class));
                break;
            case R.id.makeplan:
                //制定计划
                if (TextUtils.isEmpty(SharedPreferencesHelper.getInstance(mContext).getStringValue("access_token"))) {
                    //未登录
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                } else {
                    //已登录
                    startActivity(new Intent(getActivity(), MakePlanActivity.class));

                }
                break;
            case R.id.search:
                if (TextUtils.isEmpty(SharedPreferencesHelper.getInstance(mContext).getStringValue("access_token"))) {
                    //未登录
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), SearchActivity.class));
                }
                break;
            case R.id.tingli:
                startActivity(new Intent(getActivity(), TingliActivity.class));
                break;
            case R.id.xiezuo:
                startActivity(new Intent(getActivity(), XiezuoActivity.class));
                break;
            case R.id.yuedu:
                startActivity(new Intent(getActivity(), YueduActivity.class));
                break;
        }
    }

    /**
     * Returns whole days from now until beginDateStr, a Unix time in seconds, with the division
     * truncating any part day. For example, a value 302400 seconds ahead gives 302400 / 86400 = 3,
     * and a date already passed gives 0. A non-numeric string makes Long.parseLong throw
     * NumberFormatException.
     */
    public static long getDaySub(String beginDateStr) {
        long day = 0;
        // Seconds, to match the unit of beginDateStr.
        long timestamp = System.currentTimeMillis() / 1000;

        long diff = Long.parseLong(beginDateStr) - timestamp;
        day = diff / (24 * 60 * 60);

        if (day < 0) {
            return 0;
        }
        return day;
    }

    /**
     * A sticky subscription on the main thread: once this fragment is registered with EventBus, it
     * also receives the latest sticky PlanEvent posted earlier, and each delivery reloads the plan
     * from the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void getPlanEvent(PlanEvent planEvent) {
        Log.d("test", "getPlanEvent: 收到事件啦");
        getPlan();
    }
}
