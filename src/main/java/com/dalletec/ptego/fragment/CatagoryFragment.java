/*
 * Shows the topics of one category in a single horizontal row. The category id travels in the
 * arguments Bundle and is read back in onCreateView, before initView builds the adapter over
 * topicBeanList and requests that category's topics. A successful response clears the list and
 * passes the new topics to the adapter's addAll. The error callbacks do nothing beyond the
 * superclass handling, so the list keeps what it held.
 */
package com.dalletec.ptego.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalletec.ptego.BaseFragment;
import com.dalletec.ptego.R;
import com.dalletec.ptego.adapter.TopicSmallAdapter;
import com.dalletec.ptego.net.AppService;
import com.dalletec.ptego.net.NetHandleSubscriber;
import com.dalletec.ptego.net.Pagination;
import com.dalletec.ptego.net.RetrofitFactory;
import com.dalletec.ptego.responseBean.TopicBean;

import java.util.ArrayList;
import java.util.List;

public class CatagoryFragment extends BaseFragment {
    public static final String TAG = "CatagoryFragment";
    @BindView(R.id.topic_list)
    RecyclerView recyclerView;
    /**
     * Given to the adapter at construction; onSuccess clears it before it calls the adapter's
     * addAll.
     */
    private List<TopicBean> topicBeanList = new ArrayList<>();
    private TopicSmallAdapter adapter;
    private String id;
    private AppService appService = new RetrofitFactory().createService(AppService.class, true, getActivity());

    /**
     * Leaves id unset. onCreateView still reads an arguments Bundle, so a caller that uses this
     * constructor must call setArguments with an "id" entry.
     */
    public CatagoryFragment() {
    }

    public CatagoryFragment(String id) {
        // id is also kept in the arguments Bundle, so a fragment the system recreates through the
        // no-argument constructor gets it back in onCreateView.
        this.id = id;
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        setArguments(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_catagory, null);
        ButterKnife.bind(this, root);
        // Reading the id from the arguments rather than the field covers both constructors. A
        // missing "id" key gives null, and that null is passed on to getTopicCategory.
        id = getArguments().getString("id");
        initView();
        return root;
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Horizontal orientation lays the topics side by side in one scrolling row.
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new TopicSmallAdapter(topicBeanList, getActivity());
        recyclerView.setAdapter(adapter);
        // Runs each time the view is created, so every recreated view fetches the topics again.
        getTopicCategory();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void getTopicCategory() {
        manageRpcCall(appService.getTopicCategory(id), new NetHandleSubscriber<List<TopicBean>>() {
            @Override
            public void onSuccess(List<TopicBean> topicBeans, Pagination pagination) {
                super.onSuccess(topicBeans, pagination);
                // The list is cleared before addAll, so a recreated view does not repeat the
                // topics, and the adapter is then told that the whole data set changed.
                topicBeanList.clear();
                adapter.addAll(topicBeans);
                adapter.notifyDataSetChanged();
            }

            // Failures leave topicBeanList and the adapter as they were.
            @Override
            public void onApiError(String errorMessage) {
                super.onApiError(errorMessage);
            }

            @Override
            public void onHttpError(String httpErrorCode) {
                super.onHttpError(httpErrorCode);
            }
        });
    }
}
