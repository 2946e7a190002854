/*
 * Lists audio answers for the question whose id arrives as the "question_id" argument. It pages
 * the same way as the community feed: a refresh replaces audioBeans from page 1, reaching the end
 * of the list appends the next page, and a failed load-more lowers page back. Like events from
 * rows send the like through appServiceToken. On success one row is redrawn with a LikeEchoBean
 * payload, and the list is not reloaded.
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
import com.dalletec.ptego.adapter.ExcellentAudioAdapter;
import com.dalletec.ptego.event.LikeAudioEvent;
import com.dalletec.ptego.net.AppService;
import com.dalletec.ptego.net.NetHandleSubscriber;
import com.dalletec.ptego.net.Pagination;
import com.dalletec.ptego.net.RetrofitFactory;
import com.dalletec.ptego.responseBean.ExcellentAudioBean;
import com.dalletec.ptego.responseBean.IsCollectionBean;
import com.dalletec.ptego.responseBean.LikeEchoBean;
import com.dalletec.ptego.widget.DalletecSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExcellentAudioFragment extends BaseFragment implements DalletecSwipeRefreshLayout.MyScollListener {

    public static final String TAG = "ExcellentAudioFragment";
    /**
     * 1-based. Refresh sets it to 1, myScroll raises it before loading, and a failed load-more
     * lowers it again.
     */
    private int page = 1;
    private ExcellentAudioAdapter excellentAudioAdapter;
    /**
     * Shared with the adapter, so callbacks change its contents in place and never assign a new
     * list.
     */
    private List<ExcellentAudioBean> audioBeans = new ArrayList<>();
    private List<ExcellentAudioBean> audioBeanList;
    private AppService appService = new RetrofitFactory().createService(AppService.class, true, getActivity());
    private AppService appServiceToken = new RetrofitFactory().createService(AppService.class, true, getActivity());
    /**
     * Sent with every list request, so it must be read before initView starts the first load.
     */
    private String question_id;

    @BindView(R.id.recycle)
    RecyclerView recyclerView;

    @BindView(R.id.swipe)
    DalletecSwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.empty)
    LinearLayout empty;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // A new view is inflated on every call, and no rootView is kept. With a null parent the
        // layout root's layout_* attributes are not applied.
        View rootView = inflater.inflate(R.layout.fragment_new_topic, null);
        ButterKnife.bind(this, rootView);
        // getArguments() must contain "question_id", otherwise list requests go out with a null
        // id. If there are no arguments at all, this line throws NullPointerException.
        question_id = getArguments().getString("question_id");
        initView();

        return rootView;
    }

    private void initView() {
        excellentAudioAdapter = new ExcellentAudioAdapter(getActivity(), audioBeans);
        swipeRefreshLayout.setAdapter(excellentAudioAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        swipeRefreshLayout.setRefreshColors(Color.BLUE, Color.GREEN, Color.RED, Color.YELLOW);
        swipeRefreshLayout.setRefreshEnabled(true);
        swipeRefreshLayout.setScrollBareFadeDuration(2000);
        swipeRefreshLayout.setMyScollListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The counter is reset before fetching so pull-to-refresh always asks for page "1".
        swipeRefreshLayout.setInRefreshListener(() -> {
            page = 1;
            getTopicListRefresh();
        });
        // Hides the placeholder and retries. The refresh callbacks show it again if the list is
        // still empty.
        empty.setOnClickListener(view -> {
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
     * The counter is raised before the request. For example, page 1 becomes 2, the footer shows
     * loading (1), and the callbacks later set it to 0 or 2.
     */
    @Override
    public void myScroll() {
        page++;
        excellentAudioAdapter.changeState(1);
        getTopicListLoadMore();
    }

    private void getTopicListRefresh() {
        manageRpcCall(appService.getExcellentAudio(question_id, String.valueOf(page)), new NetHandleSubscriber<List<ExcellentAudioBean>>() {
            @Override
            public void onSuccess(List<ExcellentAudioBean> excellentAudioBeans, Pagination pagination) {
                super.onSuccess(excellentAudioBeans, pagination);
                Log.d(TAG, "onSuccess: " + pagination.getPageSize());
                swipeRefreshLayout.setIsRefreshing(false);
                audioBeanList = excellentAudioBeans;
                // The list is refilled in place because the adapter holds this reference.
                audioBeans.clear();
                audioBeans.addAll(audioBeanList);
                excellentAudioAdapter.notifyDataSetChanged();
                empty.setVisibility(audioBeans.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onApiError(String code) {
                super.onApiError(code);
                swipeRefreshLayout.setIsRefreshing(false);
                // A failed refresh leaves earlier items on screen, so the placeholder shows only
                // when nothing had loaded.
                empty.setVisibility(audioBeans.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onHttpError(String errorMessage) {
                super.onHttpError(errorMessage);
                swipeRefreshLayout.setIsRefreshing(false);
                empty.setVisibility(audioBeans.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void getTopicListLoadMore() {
        manageRpcCall(appService.getExcellentAudio(question_id, String.valueOf(page)), new NetHandleSubscriber<List<ExcellentAudioBean>>() {
            @Override
            public void onSuccess(List<ExcellentAudioBean> excellentAudioBeans, Pagination pagination) {
                super.onSuccess(excellentAudioBeans, pagination);
                Log.d(TAG, "onSuccess: " + pagination.getPageSize());
                swipeRefreshLayout.setIsRefreshing(false);
                audioBeanList = excellentAudioBeans;
                audioBeans.addAll(audioBeanList);
                excellentAudioAdapter.notifyDataSetChanged();
                // A page shorter than pageSize means the end was reached. For example, a page size
                // of "20" with 12 items sets state 2, while 20 items set state 0 to allow another
                // load.
                if (audioBeanList.size() < Integer.parseInt(pagination.getPageSize())) {
                    excellentAudioAdapter.changeState(2);
                } else {
                    excellentAudioAdapter.changeState(0);
                }
            }

            @Override
            public void onApiError(String code) {
                super.onApiError(code);
                page--;
                excellentAudioAdapter.changeState(0);
            }

            @Override
            public void onHttpError(String errorMessage) {
                super.onHttpError(errorMessage);
                page--;
                excellentAudioAdapter.changeState(0);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void likeAudioEvent(LikeAudioEvent event) {
        // Every question screen still in the back stack hears the event; only the one in front acts on it.
        if (!isResumed()) {
            return;
        }

        Log.d(TAG, "LikeAudioEvent: 收到事件啦"+event.like_count);

        // The reply decides whether the row now shows as liked, and the new count is worked out
        // locally from event.like_count, not read from the server.
        manageRpcCall(appServiceToken.likeAudio(event.id), new NetHandleSubscriber<IsCollectionBean>() {
            @Override
            public void onSuccess(IsCollectionBean isCollectionBean, Pagination pagination) {
                super.onSuccess(isCollectionBean, pagination);
                // When rey is true the row shows as liked with one more like. For example, a count
                // of 5 becomes 6.
                if (isCollectionBean.rey) {
                    LikeEchoBean likeEchoBean = new LikeEchoBean();
                    likeEchoBean.setIs_like(true);
                    likeEchoBean.setLike_count(event.like_count + 1);
                    likeEchoBean.setId(event.id);
                    // event.position is the adapter position. The LikeEchoBean payload lets
                    // the adapter do a partial rebind of that one row.
                    excellentAudioAdapter.notifyItemChanged(event.position,likeEchoBean);

                } else {
                    LikeEchoBean likeEchoBean = new LikeEchoBean();
                    likeEchoBean.setIs_like(false);
                    // Unliking lowers the count by one but never below zero. For example, 3
                    // becomes 2, and 0 stays 0.
                    if (event.like_count - 1 < 0){
                        likeEchoBean.setLike_count(0);
                    }else {
                        likeEchoBean.setLike_count(event.like_count - 1);
                    }
                    likeEchoBean.setId(event.id);
                    excellentAudioAdapter.notifyItemChanged(event.position,likeEchoBean);
                }
            }

            @Override
            public void onApiError(String code) {
                super.onApiError(code);
            }

            @Override
            public void onHttpError(String errorMessage) {
                super.onHttpError(errorMessage);
            }
        });
    }
}
