/*
 * Shows a paged list of audio items for one question in a swipe-refresh list. It requests a page
 * when the view is built, on pull-to-refresh, on a tap of the empty view and when a
 * DoQuestionEvent arrives. Both loaders send getMyAudio with question_id and the current page. The
 * refresh path replaces the contents of audioBeans and toggles the empty view. The load-more path,
 * started by myScroll, appends to that list and sets the adapter's state from how full the
 * returned page was. page is shared by both paths and read when a request is built, so it must be
 * set before a loader runs.
 */
package com.dalletec.ptego.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalletec.ptego.BaseFragment;
import com.dalletec.ptego.R;
import com.dalletec.ptego.adapter.MyAudioAdapter;
import com.dalletec.ptego.event.DoQuestionEvent;
import com.dalletec.ptego.net.AppService;
import com.dalletec.ptego.net.NetHandleSubscriber;
import com.dalletec.ptego.net.Pagination;
import com.dalletec.ptego.net.RetrofitFactory;
import com.dalletec.ptego.responseBean.MyAudioBean;
import com.dalletec.ptego.widget.DalletecSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyAudioFragment extends BaseFragment implements DalletecSwipeRefreshLayout.MyScollListener {
    @BindView(R.id.swipe)
    DalletecSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycle)
    RecyclerView recyclerView;
    @BindView(R.id.empty)
    LinearLayout empty;
    private MyAudioAdapter myAudioAdapter;
    /**
     * Holds the last reply from either loader; only its contents are copied into audioBeans.
     */
    private List<MyAudioBean> audioBeanList;
    /**
     * One-based page number sent with every request; myScroll raises it and a failed load-more
     * lowers it again.
     */
    private int page = 1;
    /**
     * Handed to the adapter at creation and never reassigned, so the loaders change it in place
     * with clear and addAll and then notify the adapter.
     */
    private List<MyAudioBean> audioBeans = new ArrayList<>();
    private String question_id;
    public static final String TAG = "AudioFragment";
    private AppService appService = new RetrofitFactory().createService(
            AppService.class, true, getActivity());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_topic, null);
        ButterKnife.bind(this, view);
        // The fragment must be created with an arguments Bundle, because getArguments returns null
        // otherwise and this line throws; a missing key leaves question_id null.
        question_id = getArguments().getString("question_id");
        initView();
        return view;
    }

    private void initView() {
        // The listeners are installed before the first request at the end of this method, so the
        // reply finds the adapter and views in place.
        myAudioAdapter = new MyAudioAdapter(getActivity(), audioBeans);
        swipeRefreshLayout.setAdapter(myAudioAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        swipeRefreshLayout.setRefreshColors(Color.BLUE, Color.GREEN, Color.RED, Color.YELLOW);
        swipeRefreshLayout.setRefreshEnabled(true);
        swipeRefreshLayout.setScrollBareFadeDuration(2000);
        swipeRefreshLayout.setMyScollListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Pull-to-refresh restarts at page 1, and once its reply arrives the list holds only that
        // page, dropping pages appended by load-more.
        swipeRefreshLayout.setInRefreshListener(()->{
            page = 1;
            getTopicListRefresh();
        });
        // Hides the empty view and sends the refresh request with whatever page currently holds.
        empty.setOnClickListener(v -> {
            empty.setVisibility(View.GONE);
            getTopicListRefresh();
        });
        page = 1;
        getTopicListRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void myScroll() {
        // The page is advanced before the request is sent. A refresh resets the same field to 1.
        // Adapter state 1 stays set until a load-more success replaces it with 2 or 0, or a failure
        // takes page back and sets 0.
        page += 1;
        myAudioAdapter.changeState(1);
        getTopicListLoadMore();
    }

    private void getTopicListRefresh() {
        manageRpcCall(appService.getMyAudio(question_id, String.valueOf(page)), new NetHandleSubscriber<List<MyAudioBean>>() {
            @Override
            public void onSuccess(List<MyAudioBean> data, Pagination pager) {
                super.onSuccess(data, pager);
                Log.d(TAG, "onSuccess: " + pager.getPageSize());
                // Stops the refresh spinner, then swaps in the reply; the empty view is visible
                // exactly when the reply has no items.
                swipeRefreshLayout.setIsRefreshing(false);
                audioBeanList = data;
                audioBeans.clear();
                audioBeans.addAll(audioBeanList);
                myAudioAdapter.notifyDataSetChanged();
                empty.setVisibility(audioBeans.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onApiError(String msg) {
                super.onApiError(msg);
                swipeRefreshLayout.setIsRefreshing(false);
                // A failure leaves the list as it was, so the empty view appears only if nothing
                // had been loaded before.
                empty.setVisibility(audioBeans.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onHttpError(String msg) {
                super.onHttpError(msg);
                swipeRefreshLayout.setIsRefreshing(false);
                empty.setVisibility(audioBeans.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void getTopicListLoadMore() {
        manageRpcCall(appService.getMyAudio(question_id, String.valueOf(page)), new NetHandleSubscriber<List<MyAudioBean>>() {
            @Override
            public void onSuccess(List<MyAudioBean> data, Pagination pager) {
                super.onSuccess(data, pager);
                // Appends rather than clears, so earlier pages stay in the list.
                Log.d(TAG, "onSuccess: " + pager.getPageSize());
                swipeRefreshLayout.setIsRefreshing(false);
                audioBeanList = data;
                audioBeans.addAll(audioBeanList);
                myAudioAdapter.notifyDataSetChanged();
                // A short page marks the end: with a page size of "10" and 7 items returned the
                // state becomes 2, while 10 returned sets 0 so a later scroll can ask for the next
                // page; parseInt throws if the page size is not a decimal number.
                if (audioBeanList.size() < Integer.parseInt(pager.getPageSize())) {
                    myAudioAdapter.changeState(2);
                } else {
                    myAudioAdapter.changeState(0);
                }
            }

            @Override
            public void onApiError(String msg) {
                super.onApiError(msg);
                // Takes back the increment made in myScroll, so the next scroll asks for the same
                // page again.
                page--;
                myAudioAdapter.changeState(0);
            }

            @Override
            public void onHttpError(String msg) {
                super.onHttpError(msg);
                page--;
                myAudioAdapter.changeState(0);
            }
        });
    }

    /**
     * Because the subscription is sticky, the latest DoQuestionEvent posted before this fragment
     * registered is still delivered on registration; MAIN mode runs it on the main thread, where
     * the views may be touched, and it reloads from page 1.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void requestquestionEvent(DoQuestionEvent questionEvent) {
        Log.d(TAG, "requestquestionEvent: 收到事件了！");
        page = 1;
        getTopicListRefresh();
    }


}
