/*
 * Lists the topics of one category in a swipe-refresh list with paging. Each request calls
 * getTopicList with the category, a fixed "created_at" and "1", and the current page. Page 1 is
 * requested when the view is built and on pull-to-refresh, and a tap on the empty view repeats the
 * refresh request with the current page. Refresh replaces the contents of topicThisBeans and
 * toggles the empty view. myScroll raises page and appends the next page, setting the adapter's
 * state from how full that page was. The adapter and both loaders share topicThisBeans and page.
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
import com.dalletec.ptego.adapter.TopicExeAdapter;
import com.dalletec.ptego.net.AppService;
import com.dalletec.ptego.net.NetHandleSubscriber;
import com.dalletec.ptego.net.Pagination;
import com.dalletec.ptego.net.RetrofitFactory;
import com.dalletec.ptego.responseBean.TopicThisBean;
import com.dalletec.ptego.widget.DalletecSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class NewTopicFragment extends BaseFragment implements DalletecSwipeRefreshLayout.MyScollListener {
    @BindView(R.id.swipe)
    DalletecSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycle)
    RecyclerView recyclerView;
    @BindView(R.id.empty)
    LinearLayout empty;
    private TopicExeAdapter topicExeAdapter;
    /**
     * Latest reply from either loader, whose items are copied into topicThisBeans.
     */
    private List<TopicThisBean> topicThisBeanList;
    /**
     * Read each time a request is built; myScroll increments it and a failed load-more decrements
     * it.
     */
    private int page = 1;
    /**
     * Never reassigned after being handed to the adapter, so every update is a clear or addAll
     * followed by notifyDataSetChanged.
     */
    private List<TopicThisBean> topicThisBeans = new ArrayList<>();
    private String category_id;
    public static final String TAG = "NewTopicFragment";
    private AppService appService = new RetrofitFactory().createService(
            AppService.class, true, getActivity());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_topic, null);
        ButterKnife.bind(this, view);
        // Needs an arguments Bundle, because getArguments returns null without one and this
        // throws; a missing key yields a null category_id that is passed on to getTopicList.
        category_id = getArguments().getString("category_id");
        initView();
        return view;
    }

    private void initView() {
        topicExeAdapter = new TopicExeAdapter(getActivity(), topicThisBeans);
        swipeRefreshLayout.setAdapter(topicExeAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        swipeRefreshLayout.setRefreshColors(Color.BLUE, Color.GREEN, Color.RED, Color.YELLOW);
        swipeRefreshLayout.setRefreshEnabled(true);
        swipeRefreshLayout.setScrollBareFadeDuration(2000);
        swipeRefreshLayout.setMyScollListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A refresh starts at page 1, so once its reply arrives the list holds only that page.
        swipeRefreshLayout.setInRefreshListener(()->{
            page = 1;
            getTopicListRefresh();
        });
        empty.setOnClickListener(v -> {
            empty.setVisibility(View.GONE);
            getTopicListRefresh();
        });
        // The first request is sent only after every listener has been set.
        page = 1;
        getTopicListRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void myScroll() {
        // The page is advanced before the request is sent, and a failed request takes it back.
        // Adapter state 1 stays until a load-more success sets 2 or 0, or a failure sets 0.
        page += 1;
        topicExeAdapter.changeState(1);
        getTopicListLoadMore();
    }

    private void getTopicListRefresh() {
        manageRpcCall(appService.getTopicList(category_id, "created_at", "1", String.valueOf(page)), new NetHandleSubscriber<List<TopicThisBean>>() {
            @Override
            public void onSuccess(List<TopicThisBean> data, Pagination pager) {
                super.onSuccess(data, pager);
                Log.d(TAG, "onSuccess: " + pager.getPageSize());
                swipeRefreshLayout.setIsRefreshing(false);
                topicThisBeanList = data;
                topicThisBeans.clear();
                topicThisBeans.addAll(topicThisBeanList);
                topicExeAdapter.notifyDataSetChanged();
                // The empty view is visible exactly when the new reply has no items, such as a
                // category with no topics.
                empty.setVisibility(topicThisBeans.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onApiError(String msg) {
                super.onApiError(msg);
                swipeRefreshLayout.setIsRefreshing(false);
                // Errors keep the current list, so the empty view shows only if no item had been
                // loaded yet.
                empty.setVisibility(topicThisBeans.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onHttpError(String msg) {
                super.onHttpError(msg);
                swipeRefreshLayout.setIsRefreshing(false);
                empty.setVisibility(topicThisBeans.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void getTopicListLoadMore() {
        manageRpcCall(appService.getTopicList(category_id, "created_at", "1", String.valueOf(page)), new NetHandleSubscriber<List<TopicThisBean>>() {
            @Override
            public void onSuccess(List<TopicThisBean> data, Pagination pager) {
                super.onSuccess(data, pager);
                Log.d(TAG, "onSuccess: " + pager.getPageSize());
                swipeRefreshLayout.setIsRefreshing(false);
                topicThisBeanList = data;
                // Appending keeps earlier pages; an empty reply adds nothing, and the size check
                // below then sets state 2 whenever the page size is above 0.
                topicThisBeans.addAll(topicThisBeanList);
                topicExeAdapter.notifyDataSetChanged();
                // For example, with a page size of "15", a reply of 15 items sets state 0 and the
                // next scroll asks for page+1, while 12 items sets state 2; a non-numeric page
                // size makes parseInt throw.
                if (topicThisBeanList.size() < Integer.parseInt(pager.getPageSize())) {
                    topicExeAdapter.changeState(2);
                } else {
                    topicExeAdapter.changeState(0);
                }
            }

            @Override
            public void onApiError(String msg) {
                super.onApiError(msg);
                // Undoing myScroll's increment keeps page at the last page that loaded, so a retry
                // repeats the failed one.
                page--;
                topicExeAdapter.changeState(0);
            }

            @Override
            public void onHttpError(String msg) {
                super.onHttpError(msg);
                page--;
                topicExeAdapter.changeState(0);
            }
        });
    }

}
