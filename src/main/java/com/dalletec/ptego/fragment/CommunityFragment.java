/*
 * Shows a paged feed of community posts in a list hosted by a custom swipe-refresh layout. A
 * refresh asks for page 1 and replaces the contents of actionBeans, the one list the adapter
 * reads. Reaching the end of the list calls myScroll, which asks for the next page and appends it.
 * Meanwhile the adapter footer is set to 1 while loading, 2 after a short page and 0 otherwise.
 * Tapping a photo grid asks for storage permission through PermissionX before opening the preview,
 * and event-bus subscribers reload page 1 after a new post or a successful like.
 */
package com.dalletec.ptego.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.dalletec.ptego.BaseFragment;
import com.dalletec.ptego.DalletecApplication;
import com.dalletec.ptego.R;
import com.dalletec.ptego.activity.LoginActivity;
import com.dalletec.ptego.activity.PostNewsActivity1;
import com.dalletec.ptego.adapter.CommunityActionAdapter;
import com.dalletec.ptego.event.LikeActionEvent;
import com.dalletec.ptego.event.NewsSuccessEvent;
import com.dalletec.ptego.event.RequestEndEvent;
import com.dalletec.ptego.net.AppService;
import com.dalletec.ptego.net.NetHandleSubscriber;
import com.dalletec.ptego.net.Pagination;
import com.dalletec.ptego.net.RetrofitFactory;
import com.dalletec.ptego.responseBean.ActionBean;
import com.dalletec.ptego.responseBean.LikeActionBean;
import com.dalletec.ptego.util.SharedPreferencesHelper;
import com.dalletec.ptego.widget.CustomDialog;
import com.dalletec.ptego.widget.DalletecSwipeRefreshLayout;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommunityFragment extends BaseFragment implements DalletecSwipeRefreshLayout.MyScollListener, BGANinePhotoLayout.Delegate {
    public static final String TAG = "CommunityFragment";
    private static final int PRC_PHOTO_PREVIEW = 1;
    /**
     * Set on every photo tap and read later inside the permission callback, so it always names the
     * grid tapped most recently.
     */
    private BGANinePhotoLayout mCurrentClickNpl;
    /**
     * Pages are 1-based. Every refresh sets this to 1 first, and every load-more increments it
     * first and takes it back when it fails, so it holds the last page loaded or on its way.
     */
    private int page = 1;
    /**
     * Built again by every initView call, and each new adapter is handed the same actionBeans
     * list.
     */
    private CommunityActionAdapter communityActionAdapter;
    /**
     * The adapter keeps this exact list, so callbacks change it with clear, addAll and add and
     * never assign a new list to the field.
     */
    private List<ActionBean> actionBeans = new ArrayList<>();
    /**
     * Holds only the page received most recently, either from a refresh or from a load-more.
     */
    private List<ActionBean> actionBeanArrayList;
    /**
     * The two services differ only in the boolean passed in. The feed list uses this one, and
     * likeAction uses appServiceToken below.
     */
    private AppService appService = new RetrofitFactory().createService(AppService.class, false, getActivity());
    private AppService appServiceToken = new RetrofitFactory().createService(AppService.class, true, getActivity());

    @BindView(R.id.recycle)
    RecyclerView recyclerView;

    @BindView(R.id.swipe)
    DalletecSwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.empty)
    LinearLayout empty;

    @BindView(R.id.add)
    ImageView floatingActionButton;

    @Override
    protected void rightClick() {
        super.rightClick();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView outlives the view hierarchy, so a returning fragment reuses its old views.
        // ButterKnife binding and the title run only on first inflation, and isRefresh records
        // which case this is.
        if (rootView == null) {
            isRefresh = true;
            rootView = inflater.inflate(R.layout.fragment_community, container, false);
            ButterKnife.bind(this, rootView);
            setFragmentTitle("社  区");
        } else {
            isRefresh = false;
        }
        // A reused rootView can still be attached to its previous parent, and Android throws
        // IllegalStateException when a view that already has a parent is added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Runs on each onCreateView, even when the view is reused, so a fresh adapter is built and
        // page 1 is fetched again.
        initView();
        return rootView;
    }

    private void initView() {

        // Passing this as the BGANinePhotoLayout.Delegate routes photo taps in any row back to
        // onClickNinePhotoItem.
        communityActionAdapter = new CommunityActionAdapter(getActivity(), actionBeans, this);
        swipeRefreshLayout.setAdapter(communityActionAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        swipeRefreshLayout.setRefreshColors(Color.BLUE, Color.GREEN, Color.RED, Color.YELLOW);
        swipeRefreshLayout.setRefreshEnabled(true);
        swipeRefreshLayout.setScrollBareFadeDuration(2000);
        // The layout calls myScroll when the user reaches the end of the list, which drives
        // load-more.
        swipeRefreshLayout.setMyScollListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Pull-to-refresh resets page first, so the request always asks for "1" and the page
        // counter restarts with it.
        swipeRefreshLayout.setInRefreshListener(() -> {
            page = 1;
            getTopicListRefresh();
        });
        // Tapping the placeholder hides it and retries the refresh. The refresh callbacks show it
        // again if the list is still empty afterwards.
        empty.setOnClickListener(view -> {
            empty.setVisibility(View.GONE);
            getTopicListRefresh();
        });
        page = 1;
        getTopicListRefresh();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @OnClick({R.id.add})
    public void onViewClicked(View view) {
        // With no stored access_token (empty or absent, which TextUtils.isEmpty treats alike) the
        // user goes to the login screen, otherwise to the post editor.
        switch (view.getId()) {
            case R.id.add:
                if (TextUtils.isEmpty(SharedPreferencesHelper.getInstance(mContext).getStringValue("access_token"))) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                } else {
                    getActivity().startActivity(new Intent(getActivity(), PostNewsActivity1.class));
                }
                break;
        }
    }

    /**
     * The counter is raised before the request so that request asks for the next page. For
     * example, with page 1 shown it fetches "2". Footer state 1 marks loading until a callback
     * sets 0 or 2.
     */
    @Override
    public void myScroll() {
        page++;
        communityActionAdapter.changeState(1);
        getTopicListLoadMore();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * On success the list contents are replaced. On either error only the spinner stops, so items
     * already shown stay on screen.
     */
    private void getTopicListRefresh() {
        manageRpcCall(appService.actionList(String.valueOf(page)), new NetHandleSubscriber<List<ActionBean>>() {
            @Override
            public void onSuccess(List<ActionBean> actionBeans, Pagination pagination) {
                super.onSuccess(actionBeans, pagination);
                Log.d(TAG, "onSuccess: " + actionBeans);
                swipeRefreshLayout.setIsRefreshing(false);
                actionBeanArrayList = actionBeans;
                // The adapter is bound to this list, so it is refilled in place rather than
                // replaced.
                CommunityFragment.this.actionBeans.clear();
                CommunityFragment.this.actionBeans.addAll(actionBeanArrayList);
                communityActionAdapter.notifyDataSetChanged();
                // The placeholder appears only when the server returned an empty first page.
                empty.setVisibility(CommunityFragment.this.actionBeans.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onApiError(String code) {
                super.onApiError(code);
                swipeRefreshLayout.setIsRefreshing(false);
                // Earlier items survive a failed refresh, so the placeholder shows only if nothing
                // was loaded before.
                empty.setVisibility(CommunityFragment.this.actionBeans.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onHttpError(String errorMessage) {
                super.onHttpError(errorMessage);
                swipeRefreshLayout.setIsRefreshing(false);
                empty.setVisibility(CommunityFragment.this.actionBeans.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Appends the page chosen by myScroll and decides from its size whether more pages remain.
     */
    private void getTopicListLoadMore() {
        manageRpcCall(appService.actionList(String.valueOf(page)), new NetHandleSubscriber<List<ActionBean>>() {
            @Override
            public void onSuccess(List<ActionBean> actionBeans, Pagination pagination) {
                super.onSuccess(actionBeans, pagination);
                Log.d(TAG, "onSuccess: " + pagination.getPageSize());
                swipeRefreshLayout.setIsRefreshing(false);
                actionBeanArrayList = actionBeans;
                CommunityFragment.this.actionBeans.addAll(actionBeanArrayList);
                communityActionAdapter.notifyDataSetChanged();
                // pageSize arrives as a string and is parsed here; a non-numeric value throws
                // NumberFormatException. For example, with a page size of "10", 7 items set state
                // 2 (no more), while 10 items set state 0 and the next scroll fetches another
                // page.
                if (actionBeanArrayList.size() < Integer.parseInt(pagination.getPageSize())) {
                    communityActionAdapter.changeState(2);
                } else {
                    communityActionAdapter.changeState(0);
                }
            }

            // The failed page is asked for again on the next scroll to the end.
            @Override
            public void onApiError(String code) {
                super.onApiError(code);
                page--;
                communityActionAdapter.changeState(0);
            }

            @Override
            public void onHttpError(String errorMessage) {
                super.onHttpError(errorMessage);
                page--;
                communityActionAdapter.changeState(0);
            }
        });
    }

    /**
     * Does nothing until a grid has been tapped. WRITE_EXTERNAL_STORAGE is requested, and
     * PermissionX shows the reason dialog when asking and the settings dialog after a denial the
     * user can't undo in place. The preview opens only if everything is granted.
     */
    private void photoPreviewWrapper() {
        if (mCurrentClickNpl == null) {
            return;
        }
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionX.init(this)
                .permissions(perms)
                .onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
                    @Override
                    public void onExplainReason(ExplainScope scope, List<String> deniedList, boolean beforeRequest) {
                        // deniedList is handed to the dialog together with the message, so the
                        // dialog is built for the permissions still denied.
                        CustomDialog requestDialog = new CustomDialog(CommunityFragment.this.getActivity(), "图片预览需要申请存储权限访问设备上的照片", deniedList);
                        scope.showRequestReasonDialog(requestDialog);
                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                        CustomDialog forwardSettingDialog = new CustomDialog(CommunityFragment.this.getActivity(), "由于您拒绝了图片预览所必需的申请，您需要去应用程序设置当中手动开启存储权限",  deniedList);
                        scope.showForwardToSettingsDialog(forwardSettingDialog);
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        if (allGranted) {
                            BGAPhotoPreviewActivity.IntentBuilder photoPreviewIntentBuilder = new BGAPhotoPreviewActivity.IntentBuilder(DalletecApplication.getContext());
                            // A single photo opens alone. A grid of several opens the whole list
                            // at the tapped photo's position. For example, tapping the third of
                            // four shows all four, starting there.
                            if (mCurrentClickNpl.getItemCount() == 1) {
                                // 预览单张图片
                                photoPreviewIntentBuilder.previewPhoto(mCurrentClickNpl.getCurrentClickItem());
                            } else if (mCurrentClickNpl.getItemCount() > 1) {
                                // 预览多张图片
                                photoPreviewIntentBuilder.previewPhotos(mCurrentClickNpl.getData())
                                        .currentPosition(mCurrentClickNpl.getCurrentClickItemPosition());
                            }
                            startActivity(photoPreviewIntentBuilder.build());
                        } else {
                            // On denial the toast lists the denied permissions in place of opening
                            // the preview.
                            Toast.makeText(mContext, "您拒绝了如下权限：" + deniedList, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        // Stored before the request because the preview is built later, in the asynchronous
        // permission callback.
        mCurrentClickNpl = ninePhotoLayout;
        photoPreviewWrapper();
    }

    /**
     * Closes the progress dialog whenever a request-end event arrives. sticky = true means an
     * event posted before registration is still delivered once registration happens.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void requestEndEvent(RequestEndEvent requestEndEvent) {
        dissmissProDialog();
    }

    /**
     * After a new post the feed reloads from page 1, dropping any extra pages already appended.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void setNewsSuccessEvent(NewsSuccessEvent newsSuccessEvent) {
        Log.d("test", "setNewsSuccessEvent: 收到事件啦");
        page = 1;
        getTopicListRefresh();
    }

    /**
     * Sends the like for the event's id through the service built with true. Only on success is
     * page 1 reloaded, so the list shows the server's state. Errors go only to the base handlers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void likeActionEvent(LikeActionEvent likeActionEvent) {
        Log.d("test", "likeActionEvent: 收到事件啦");
        manageRpcCall(appServiceToken.likeAction(likeActionEvent.id), new NetHandleSubscriber<LikeActionBean>() {
            @Override
            public void onSuccess(LikeActionBean likeActionBean, Pagination pagination) {
                super.onSuccess(likeActionBean, pagination);
                page = 1;
                getTopicListRefresh();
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
