/*
 * Shows a paged list of topics for one category, which it reads from the fragment arguments, and
 * supports pull-to-refresh and load-more on scroll. Both paths call getTopicList with the same
 * fixed "sort" and "1" arguments and the shared page counter. Refresh replaces the contents of
 * topicThisBeans, while load-more raises page first and then appends. After each change the
 * adapter is told through notifyDataSetChanged. The empty view appears when a refresh leaves the
 * list with no items, and tapping it hides the view and requests another refresh.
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
import com.dalletec.ptego.net.AppService;
import com.dalletec.ptego.net.NetHandleSubscriber;
import com.dalletec.ptego.net.Pagination;
import com.dalletec.ptego.net.RetrofitFactory;
import com.dalletec.ptego.responseBean.TopicThisBean;
import com.dalletec.ptego.widget.DalletecSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class AllTopicFragment extends BaseFragment implements DalletecSwipeRefreshLayout.MyScollListener {
    public static final String TAG = "AllTopicFragment";
    @BindView(R.id.swipe)
    DalletecSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycle)
    RecyclerView recyclerView;
    @BindView(R.id.empty)
    LinearLayout empty;
    private TopicExeAdapter topicExeAdapter;
    /**
     * Holds the most recent page the server returned; it is reassigned on every successful
     * response.
     */
    private List<TopicThisBean> topicThisBeanList;
    private AppService appService = new RetrofitFactory().createService(AppService.class, true, getActivity());
    /**
     * One-based page number, sent as a string. Pull-to-refresh resets it to 1, myScroll raises it
     * before loading, and a failed load-more lowers it again.
     */
    private int page = 1;
    /**
     * This list is handed to the adapter in initView and afterwards is only cleared and refilled,
     * never reassigned.
     */
    private List<TopicThisBean> topicThisBeans = new ArrayList<>();
    private String category_id;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_new_topic, null);
        ButterKnife.bind(this, root);
        // getArguments() returns null when no Bundle was set, so this fragment must be created
        // with arguments that hold "category_id".
        category_id = getArguments().getString("category_id");
        initView();
        return root;
    }

    private void initView() {
        topicExeAdapter = new TopicExeAdapter(getActivity(), topicThisBeans);
        swipeRefreshLayout.setAdapter(topicExeAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        swipeRefreshLayout.setRefreshColors(Color.BLUE, Color.GREEN, Color.RED, Color.YELLOW);
        swipeRefreshLayout.setRefreshEnabled(true);
        swipeRefreshLayout.setScrollBareFadeDuration(2000);
        swipeRefreshLayout.setMyScollListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Pull-to-refresh starts again from page 1 and replaces the list with that page.
        swipeRefreshLayout.setInRefreshListener(() -> {
            page = 1;
            getTopicListRefresh();
        });
        // Tapping the empty placeholder hides it and requests the list again.
        empty.setOnClickListener(view -> {
            empty.setVisibility(View.GONE);
            getTopicListRefresh();
        });
        // The first load always asks for page 1.
        page=1;
        getTopicListRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void myScroll() {
        // page advances before the request is made. State 1 is set now, and onSuccess replaces it
        // with 0 or 2; a failed request takes page back and sets 0.
        page=page+1;
        topicExeAdapter.changeState(1);
        getTopicListLoadMore();
    }

    /**
     * Replaces the whole list with the requested page. Both error paths stop the refresh indicator
     * and show the empty view only when nothing is loaded yet, so items from before stay visible
     * after a failed refresh.
     */
    private void getTopicListRefresh() {
        manageRpcCall(appService.getTopicList(category_id, "sort", "1", String.valueOf(page)), new NetHandleSubscriber<List<TopicThisBean>>() {
            @Override
            public void onSuccess(List<TopicThisBean> topicThisBeans, Pagination pagination) {
                super.onSuccess(topicThisBeans, pagination);
                swipeRefreshLayout.setIsRefreshing(false);
                AllTopicFragment.this.topicThisBeanList = topicThisBeans;
                // Clearing and refilling keeps the same list object that the adapter was given in
                // initView.
                AllTopicFragment.this.topicThisBeans.clear();
                AllTopicFragment.this.topicThisBeans.addAll(topicThisBeanList);
                topicExeAdapter.notifyDataSetChanged();
                empty.setVisibility(AllTopicFragment.this.topicThisBeans.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onApiError(String errorMessage) {
                super.onApiError(errorMessage);
                swipeRefreshLayout.setIsRefreshing(false);
                empty.setVisibility(AllTopicFragment.this.topicThisBeans.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onHttpError(String httpErrorCode) {
                super.onHttpError(httpErrorCode);
                swipeRefreshLayout.setIsRefreshing(false);
                empty.setVisibility(AllTopicFragment.this.topicThisBeans.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Appends the next page to the list. For example, with a page size of "10": 4 returned items
     * give state 2, and 10 returned items give state 0, so a later scroll asks for the following
     * page. A page size that is not numeric makes parseInt throw.
     */
    private void getTopicListLoadMore() {
        manageRpcCall(appService.getTopicList(category_id, "sort", "1", String.valueOf(page)), new NetHandleSubscriber<List<TopicThisBean>>() {
            @Override
            public void onSuccess(List<TopicThisBean> topicThisBeans, Pagination pagination) {
                super.onSuccess(topicThisBeans, pagination);
                // pagination must be non-null here, because both this log line and the page-size
                // check below read from it.
                Log.d(TAG, "onSuccess: " + pagination.getPageSize());
                swipeRefreshLayout.setIsRefreshing(false);
                AllTopicFragment.this.topicThisBeanList = topicThisBeans;
                // Only the new page is added, so items already shown keep their positions.
                AllTopicFragment.this.topicThisBeans.addAll(topicThisBeanList);
                topicExeAdapter.notifyDataSetChanged();
                // A short page means there is nothing more to load
                if (AllTopicFragment.this.topicThisBeanList.size() < Integer.parseInt(pagination.getPageSize())) {
                    topicExeAdapter.changeState(2);
                } else
                    topicExeAdapter.changeState(0);
            }

            @Override
            public void onApiError(String errorMessage) {
                super.onApiError(errorMessage);
                // Undoes the increment from myScroll, so the next scroll asks for the same page
                // again.
                page--;
                topicExeAdapter.changeState(0);
            }

            @Override
            public void onHttpError(String httpErrorCode) {
                super.onHttpError(httpErrorCode);
                // Same rollback as for an API error.
                page--;
                topicExeAdapter.changeState(0);
            }
        });
    }
}
