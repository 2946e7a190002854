/*
 * Shows a paged list of topics for one category in a swipe-refresh list, with pull-to-refresh and
 * load-more on scroll. Both paths send the same getTopicList request and share the page counter
 * and the topicThisBeans list the adapter was built on. A refresh replaces that list's contents,
 * while load-more appends to it. The page counter is advanced before a load-more request and
 * stepped back if that request fails. An empty view appears when no topics are shown, and tapping
 * it retries the request.
 */
package com.dalletec.ptego.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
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

public class HighFrequencyTopicFragment extends BaseFragment implements DalletecSwipeRefreshLayout.MyScollListener {

    public static final String TAG = "HighFrequencyTopicFragment";
    @BindView(R.id.swipe)
    DalletecSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycle)
    RecyclerView recyclerView;
    @BindView(R.id.empty)
    LinearLayout empty;
    private TopicExeAdapter topicExeAdapter;
    /**
     * Holds only the last response body; the adapter reads topicThisBeans instead.
     */
    private List<TopicThisBean> topicThisBeanList;
    private AppService appService;
    /**
     * Page number sent with each request, counted from 1 and set back to 1 on refresh.
     */
    private int page = 1;
    private String category_id;
    /**
     * The one list instance handed to the adapter, so it is changed in place and never reassigned;
     * a new list would leave the adapter showing the old one.
     */
    private List<TopicThisBean> topicThisBeans = new ArrayList<>();

    public HighFrequencyTopicFragment() {
        // Built once per instance and used by both the refresh request and the load-more request.
        appService = new RetrofitFactory().createService(AppService.class, true, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_topic, null);
        ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        // The fragment must be created with arguments that contain "category_id", and that value
        // is sent with every request.
        category_id = bundle.getString("category_id");
        initView();
        return view;
    }

    private void initView() {
        topicExeAdapter = new TopicExeAdapter(getActivity(), topicThisBeans);
        swipeRefreshLayout.setAdapter(topicExeAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        // 设置刷新时动画的颜色，可以设置4个
        swipeRefreshLayout.setRefreshColors(Color.BLUE, Color.GREEN, Color.RED, Color.YELLOW);
        swipeRefreshLayout.setRefreshEnabled(true);
        swipeRefreshLayout.setScrollBareFadeDuration(2000);
        // Registers this fragment for the myScroll callback, which drives load-more.
        swipeRefreshLayout.setMyScollListener(this);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Pull-to-refresh restarts paging from the first page.
        swipeRefreshLayout.setInRefreshListener(() -> {
            //刷新
            page = 1;
            getTopicListRefresh();
        });
        // Tapping the empty view hides it and retries the refresh request using the current page
        // value.
        empty.setOnClickListener((View v) -> {
            empty.setVisibility(View.GONE);
            //获取题目refresh
            getTopicListRefresh();
        });
        page = 1;
        //获取题目
        getTopicListRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Callback from the swipe layout's scroll listener. It advances page before the request so the
     * response is the next page, and the error handlers below undo that step.
     */
    @Override
    public void myScroll() {
        //刷新加载更多
        page++;
        topicExeAdapter.changeState(1);     //正在上拉
        getTopicListLoadMore();
    }


    private void getTopicListRefresh() {
        manageRpcCall(appService.getTopicList(category_id, "answer_times", "1", String.valueOf(page)),
                new NetHandleSubscriber<List<TopicThisBean>>() {
                    @Override
                    public void onSuccess(List<TopicThisBean> entity, Pagination pagination) {
                        super.onSuccess(entity, pagination);
                        swipeRefreshLayout.setIsRefreshing(false);
                        topicThisBeanList = entity;
                        // Clearing and then adding replaces the shared list's contents; for
                        // example, a refreshed page of 10 items after 25 were shown leaves exactly
                        // 10.
                        topicThisBeans.clear();
                        topicThisBeans.addAll(topicThisBeanList);
                        topicExeAdapter.notifyDataSetChanged();

                        // The empty view shows only when the refreshed page has no items.
                        empty.setVisibility(topicThisBeans.size() == 0 ? View.VISIBLE : View.GONE);

                    }

                    @Override
                    public void onApiError(String msg) {
                        super.onApiError(msg);
                        swipeRefreshLayout.setIsRefreshing(false);
                        // On failure, items already shown stay in place, and the empty view
                        // appears only when nothing is shown, so there is something to tap to
                        // retry.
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
        manageRpcCall(appService.getTopicList(category_id, "answer_times", "1", String.valueOf(page)),
                new NetHandleSubscriber<List<TopicThisBean>>() {
                    @Override
                    public void onSuccess(List<TopicThisBean> entity, Pagination pagination) {
                        super.onSuccess(entity, pagination);
                        Log.d(TAG, "onSuccess: " + pagination.getPageSize());
                        swipeRefreshLayout.setIsRefreshing(false);
                        topicThisBeanList = entity;
                        // Appends instead of replacing, so pages build up in the order they were
                        // requested.
                        topicThisBeans.addAll(topicThisBeanList);
                        topicExeAdapter.notifyDataSetChanged();
                        // A page shorter than the server's page size counts as the last one. With
                        // a page size of "10", 7 items set state 2, while exactly 10 set state 0
                        // and let another scroll load again.
                        if (topicThisBeanList.size() < Integer.parseInt(pagination.getPageSize())) {
                            topicExeAdapter.changeState(2);     //加载到底了
                        } else {
                            topicExeAdapter.changeState(0);
                        }
                    }

                    @Override
                    public void onApiError(String msg) {
                        super.onApiError(msg);
                        // Undoes the increment from myScroll so the next scroll asks for the same
                        // page again, and moves the adapter from state 1 back to state 0.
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
