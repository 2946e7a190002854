/*
 * Shows a paged topic list for the "category_id" argument with pull-to-refresh and load-more,
 * fetched through getTopicList with the page number and fixed string arguments. Refresh runs from
 * the initial load, a pull-down, a tap on the empty view or a DoQuestionEvent; it replaces
 * topicThisBeans and toggles the empty view. Load-more, started by the swipe layout through
 * myScroll, appends the next page and sets the adapter's footer state from the page size. page and
 * topicThisBeans are shared by both paths.
 */
package com.dalletec.ptego.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalletec.ptego.BaseFragment;
import com.dalletec.ptego.R;
import com.dalletec.ptego.adapter.TopicExeAdapter;
import com.dalletec.ptego.event.DoQuestionEvent;
import com.dalletec.ptego.net.AppService;
import com.dalletec.ptego.net.NetHandleSubscriber;
import com.dalletec.ptego.net.Pagination;
import com.dalletec.ptego.net.RetrofitFactory;
import com.dalletec.ptego.responseBean.TopicThisBean;
import com.dalletec.ptego.widget.DalletecSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnreadFragment extends BaseFragment implements DalletecSwipeRefreshLayout.MyScollListener {

    public static final String TAG = "UnreadFragment";
    @BindView(R.id.recycle)
    RecyclerView recyclerView;
    @BindView(R.id.swipe)
    DalletecSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.empty)
    LinearLayout empty;
    private TopicExeAdapter topicExeAdapter;
    /**
     * 1-based page sent to getTopicList; set to 1 by the initial load, pull-down and
     * DoQuestionEvent, raised by myScroll, and lowered again when load-more fails.
     */
    private int page = 1;
    private List<TopicThisBean> topicThisBeanList;
    /**
     * The list handed to TopicExeAdapter; its contents are changed here and then
     * notifyDataSetChanged tells the adapter.
     */
    private List<TopicThisBean> topicThisBeans = new ArrayList<>();
    private AppService appService;
    private String category_id;

    public UnreadFragment() {
        //创建API
        appService = new RetrofitFactory().createService(AppService.class, true, getActivity());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_topic, null);
        ButterKnife.bind(this, view);
        // Requires arguments holding "category_id"; if getArguments() returns null, this line
        // throws NullPointerException.
        category_id = getArguments().getString("category_id");
        initView();
        return view;
    }

    private void initView() {
        topicExeAdapter = new TopicExeAdapter(getActivity(), topicThisBeans);
        swipeRefreshLayout.setAdapter(topicExeAdapter);
        final LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLinearLayoutManager);
        swipeRefreshLayout.setRefreshColors(Color.BLUE, Color.GREEN, Color.RED, Color.YELLOW);
        swipeRefreshLayout.setRefreshEnabled(true);
        swipeRefreshLayout.setScrollBareFadeDuration(2000);
        swipeRefreshLayout.setMyScollListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Pull-down resets to page 1 so that the replacing refresh shows the first page.
        swipeRefreshLayout.setInRefreshListener(() -> {
            page = 1;
            getTopicListRefresh();
        });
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

    /**
     * The adapter state is set to 1 before the request. Load-more's onSuccess then sets it to 2 or
     * 0; a failed request takes page back and sets 0.
     */
    @Override
    public void myScroll() {
        // Raised before the call so getTopicListLoadMore requests the next page, for example page
        // 2 after the first load.
        page++;
        topicExeAdapter.changeState(1);
        getTopicListLoadMore();
    }

    private void getTopicListRefresh() {
        manageRpcCall(appService.getTopicList(category_id, "sort", "0", String.valueOf(page)), new NetHandleSubscriber<List<TopicThisBean>>() {
            @Override
            public void onSuccess(List<TopicThisBean> data, Pagination pagination) {
                super.onSuccess(data, pagination);
                swipeRefreshLayout.setIsRefreshing(false);
                topicThisBeanList = data;
                // clear then addAll replaces the list contents instead of appending to them.
                topicThisBeans.clear();
                topicThisBeans.addAll(topicThisBeanList);
                topicExeAdapter.notifyDataSetChanged();
                empty.setVisibility(topicThisBeans.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onApiError(String errorMsg) {
                super.onApiError(errorMsg);
                swipeRefreshLayout.setIsRefreshing(false);
                empty.setVisibility(topicThisBeans.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onHttpError(String message) {
                super.onHttpError(message);
                swipeRefreshLayout.setIsRefreshing(false);
                empty.setVisibility(topicThisBeans.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void getTopicListLoadMore() {
        manageRpcCall(appService.getTopicList(category_id, "sort", "0", String.valueOf(page)), new NetHandleSubscriber<List<TopicThisBean>>() {
            @Override
            public void onSuccess(List<TopicThisBean> data, Pagination pagination) {
                super.onSuccess(data, pagination);
                Log.d(TAG, "onSuccess: " + pagination.getPageSize());
                swipeRefreshLayout.setIsRefreshing(false);
                topicThisBeanList = data;
                topicThisBeans.addAll(topicThisBeanList);
                topicExeAdapter.notifyDataSetChanged();
                // A short page ends paging. With pageSize "20", 12 items set state 2, while 20
                // items set state 0 and allow another load. A non-numeric pageSize makes parseInt
                // throw NumberFormatException.
                if (topicThisBeanList.size() < Integer.parseInt(pagination.getPageSize())) {
                    topicExeAdapter.changeState(2);
                } else {
                    topicExeAdapter.changeState(0);
                }
            }

            @Override
            public void onApiError(String errorMsg) {
                super.onApiError(errorMsg);
                // Rolls back myScroll's increment so the next scroll asks for the same page again;
                // for example, a failed page 4 leaves page at 3.
                page--;
                topicExeAdapter.changeState(0);
            }

            @Override
            public void onHttpError(String message) {
                super.onHttpError(message);
                page--;
                topicExeAdapter.changeState(0);
            }
        });
    }

    /**
     * Sticky main-thread subscriber: when registered, it also gets the last DoQuestionEvent posted
     * earlier, and any such event reloads page 1 with the unchanged category.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void requestquestionEvent(DoQuestionEvent event) {
        Log.d(TAG, "unread: 收到事件了！");
        page = 1;
        getTopicListRefresh();
    }

}
