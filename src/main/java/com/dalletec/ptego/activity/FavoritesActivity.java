/*
 * Shows the user's collected questions as a paged list loaded with appService.getMyCollection,
 * where pull-to-refresh and onResume reload page 1 and scrolling to the end appends the next page.
 * An edit button switches to a mode with a bottom bar where items are selected one by one through
 * onItemClickListener or all at once through selectAllMain. Selection lives in each
 * MyCollectionBean's select flag plus selectedCount, isSelectAll and cancle_select_list of
 * question ids, and these must be changed together. Delete removes the selected beans from the
 * adapter's list, then sends the collected ids to cancleCollection. Every successful refresh
 * forces check mode and clears the selection before it replaces the list.
 */
package com.dalletec.ptego.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalletec.ptego.BaseActivity;
import com.dalletec.ptego.R;
import com.dalletec.ptego.adapter.FavoritesAdapter;
import com.dalletec.ptego.net.AppService;
import com.dalletec.ptego.net.NetHandleSubscriber;
import com.dalletec.ptego.net.Pagination;
import com.dalletec.ptego.net.RetrofitFactory;
import com.dalletec.ptego.responseBean.MyCollectionBean;
import com.dalletec.ptego.widget.DalletecSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class FavoritesActivity extends BaseActivity
        implements DalletecSwipeRefreshLayout.MyScollListener, FavoritesAdapter.OnItemClickListener {

    /**
     * Log tag used by the success callbacks to print the page size from Pagination.
     */
    public static final String TAG = "FavoritesActivity";
    private FavoritesAdapter topicExeAdapter;
    @BindView(R.id.swipe)
    DalletecSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycle)
    RecyclerView recyclerView;

    @BindView(R.id.empty)
    LinearLayout empty;
    @BindView(R.id.btn_delete)
    TextView mBtnDelete;
    @BindView(R.id.img_select_all)
    ImageView img_select_all;

    /**
     * Flips between the two constants below; editorStatus mirrors it as a boolean for
     * onItemClickListener, which ignores clicks unless it is true.
     */
    private int mEditMode = MYLIVE_MODE_CHECK;
    private static final int MYLIVE_MODE_CHECK = 0;
    private static final int MYLIVE_MODE_EDIT = 1;
    /**
     * Decides whether the next select-all tap selects every item or clears them all.
     */
    private boolean isSelectAll = false;
    private boolean editorStatus=false;

    private String[] cancle_select;
    /**
     * Count of selected items. deleteSelected refuses to run at 0, and reaching the list size turns
     * on the select-all icon.
     */
    private int selectedCount = 0;
    /**
     * 1-based page number, sent as a string. myScroll raises it before a load-more, a failed
     * load-more lowers it again, and every refresh sets it back to 1.
     */
    private int page=1;
    /**
     * Question ids whose favourites are cancelled on delete. Single clicks and select-all add to
     * it, deselects remove from it, and clearAll empties it.
     */
    private List<String> cancle_select_list=new ArrayList<>();

    /**
     * Built when the activity object is constructed, before onCreate, and passed the activity
     * itself.
     */
    private AppService appService = new RetrofitFactory().createService(AppService.class, true, this);

    @BindView(R.id.ll_select_all)
    LinearLayout ll_select_all;

    @BindView(R.id.select_all)
    TextView mSelectAll;

    @Override
    public void rightButton_click(View view) {

    }

    /**
     * Called by the swipe layout at the end of the list. The page is raised before the request so
     * that it asks for the next page. The adapter is put in state 1 here, and the load-more
     * callbacks later move it to 0 or 2.
     */
    @Override
    public void myScroll() {
        page++;
        topicExeAdapter.changeState(1);
        getTopicListLoadMore();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Receives clicks from the four views that the binding class registers, and sends each one to
     * its action by view id.
     */
    @OnClick({ R.id.ib_frame_common_top_leftButton, R.id.btn_editor,R.id.btn_delete,R.id.ll_select_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_frame_common_top_leftButton:
                finish();
                break;
            case R.id.btn_editor:
                updataEditMode();
                break;

            case R.id.btn_delete:
                deleteSelected();
                break;
            case R.id.ll_select_all:
                selectAllMain();
                break;
            default:
        }
    }

    @BindView(R.id.ib_frame_common_top_leftButton)
    ImageView ib_frame_common_top_leftButton;

    @BindView(R.id.btn_editor)
    Button mBtnEditor;
    @BindView(R.id.ll_mycollection_bottom_dialog)
    LinearLayout mLlMycollectionBottomDialog;

    /**
     * Toggles between selecting and clearing every loaded item. The contains check keeps an id
     * from being added twice when single clicks already selected it. For example, with 5 items and
     * 2 already picked, select-all adds only the other 3 ids and sets selectedCount to 5.
     * notifyDataSetChanged redraws all the check marks.
     */
    private void selectAllMain() {
        if (topicExeAdapter == null) {
            return;
        }
        if(!isSelectAll){
            int size=topicExeAdapter.getMyLiveList().size();
            for (int i=0;i<size;i++){
                topicExeAdapter.getMyLiveList().get(i).setSelect(true);
                if(!cancle_select_list.contains(topicExeAdapter.getMyLiveList().get(i).getQuestion().getId())){
                    cancle_select_list.add(topicExeAdapter.getMyLiveList().get(i).getQuestion().getId());
                }
            }
            // selectedCount is set to the full size so that later single deselects in onItemClickListener
            // count down from it.
            selectedCount=topicExeAdapter.getMyLiveList().size();
            img_select_all.setImageResource(R.mipmap.ic_checked);
            isSelectAll=true;
        }else{
            int size=topicExeAdapter.getMyLiveList().size();
            for (int i=0;i<size;i++){
                topicExeAdapter.getMyLiveList().get(i).setSelect(false);
                if(cancle_select_list.contains(topicExeAdapter.getMyLiveList().get(i).getQuestion().getId())){
                    cancle_select_list.remove(topicExeAdapter.getMyLiveList().get(i).getQuestion().getId());
                }
            }
            selectedCount=0;
            img_select_all.setImageResource(R.mipmap.ic_uncheck);
            isSelectAll=false;
        }
        topicExeAdapter.notifyDataSetChanged();


    }

    /**
     * Shows a toast and stops when nothing is selected. Otherwise it removes the selected beans
     * from the adapter's list, then asks the server to cancel the ids gathered in
     * cancle_select_list.
     */
    private void deleteSelected() {
        if (selectedCount == 0) {
            showToast("请您先选择需要取消收藏的题目后再删除~");
            return;
        }

        // Walks from the end so that a removal never shifts an item that has not been visited yet.
        // Example: [A,B,C] with A and C selected gives i=3, which removes C, then i=2, which keeps
        // B, then i=1, which removes A, leaving [B].
        for (int i = topicExeAdapter.getMyLiveList().size(); i > 0; i--) {
            MyCollectionBean topicThisBean = topicExeAdapter.getMyLiveList().get(i - 1);
            if (topicThisBean.isSelect()) {
                topicExeAdapter.getMyLiveList().remove(topicThisBean);
                selectedCount--;
            }
        }

        // Forced to zero whatever the loop counted, so the next delete needs a new selection.
        selectedCount = 0;
        // Once the list is empty, the bottom bar and editor button are hidden and the empty view
        // is shown, the same state a refresh with no results produces.
        if (topicExeAdapter.getMyLiveList().size() == 0) {
            mLlMycollectionBottomDialog.setVisibility(View.GONE);
            mBtnEditor.setVisibility(View.INVISIBLE);
            empty.setVisibility(View.VISIBLE);
        }
        topicExeAdapter.notifyDataSetChanged();
        commitDelete(cancle_select_list.toArray(new String[cancle_select_list.size()]));
    }

    /**
     * Toggles edit mode. Leaving edit mode calls clearAll, so no selection survives into check
     * mode. The new mode is passed on to the adapter.
     */
    private void updataEditMode() {
        if (mEditMode == MYLIVE_MODE_CHECK) {
            mEditMode = MYLIVE_MODE_EDIT;
        } else {
            mEditMode = MYLIVE_MODE_CHECK;
        }

        if (mEditMode == MYLIVE_MODE_EDIT) {
            mBtnEditor.setText("取消");
            mLlMycollectionBottomDialog.setVisibility(View.VISIBLE);
            editorStatus = true;
        } else {
            mBtnEditor.setText("编辑");
            mLlMycollectionBottomDialog.setVisibility(View.GONE);
            editorStatus = false;
            clearAll();
        }
        topicExeAdapter.setEditMode(mEditMode);
    }

    /**
     * Forces check mode whatever the current mode is. A refresh calls it because the list is about
     * to be replaced and old selections would refer to beans that are gone.
     */
    private void initEditMode() {

        mEditMode = MYLIVE_MODE_CHECK;
        mBtnEditor.setText("编辑");
        mLlMycollectionBottomDialog.setVisibility(View.GONE);
        editorStatus = false;
        clearAll();

        topicExeAdapter.setEditMode(mEditMode);
    }

    /**
     * Resets the select-all label and icon and clears every bean's select flag. It does not call
     * notifyDataSetChanged itself, so its callers must redraw afterwards.
     */
    private void clearAll() {
        isSelectAll = false;
        mSelectAll.setText("全选");
        img_select_all.setImageResource(R.mipmap.ic_uncheck);

        int size = topicExeAdapter.getMyLiveList().size();

        for (int i = 0; i < size; i++) {
            MyCollectionBean topicThisBean = topicExeAdapter.getMyLiveList().get(i);
            topicThisBean.setSelect(false);
        }
        // deselected items must not be sent with the next delete
        selectedCount = 0;
        cancle_select_list.clear();

    }




    /**
     * topicThisBeanList holds the last page returned by the server, and topicThisBeans is the list
     * handed to the adapter: a refresh replaces it and a load-more appends to it.
     */
    private List<MyCollectionBean> topicThisBeanList;
    private List<MyCollectionBean> topicThisBeans = new ArrayList<>();


    /**
     * A nonzero size makes the delete button active and white-texted, and zero disables it and
     * greys the text.
     */
    private void setBtnBackground(int size) {

        if (size != 0) {
            mBtnDelete.setBackgroundResource(R.drawable.button_shape);
            mBtnDelete.setEnabled(true);
            mBtnDelete.setTextColor(Color.WHITE);
        } else {
            mBtnDelete.setBackgroundResource(R.drawable.button_noclickable_shape);
            mBtnDelete.setEnabled(false);
            mBtnDelete.setTextColor(ContextCompat.getColor(this, R.color.color_b7b8bd));
        }

    }


    /**
     * ButterKnife.bind must run before initView, because initView uses the bound views. No data is
     * loaded here, since onResume does that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourties);
        ButterKnife.bind(FavoritesActivity.this);

        setActivityTitle("收藏");

        initView();

    }



    /**
     * The adapter is attached through the swipe layout, while the layout manager and item animator
     * go on the RecyclerView. The refresh listener resets the page to 1 before it reloads.
     */
    private void initView() {

        mBtnEditor.setVisibility(View.VISIBLE);
        mBtnEditor.setText("编辑");
        ib_frame_common_top_leftButton.setVisibility(View.VISIBLE);

        topicExeAdapter = new FavoritesAdapter(FavoritesActivity.this, topicThisBeans);
        topicExeAdapter.setOnItemClickListener(this);
        swipeRefreshLayout.setAdapter(topicExeAdapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        swipeRefreshLayout.setRefreshColors(Color.BLUE, Color.GREEN, Color.RED, Color.YELLOW);
        swipeRefreshLayout.setRefreshEnabled(true);
        swipeRefreshLayout.setScrollBareFadeDuration(2000);
        swipeRefreshLayout.setMyScollListener(FavoritesActivity.this);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        swipeRefreshLayout.setInRefreshListener(() -> {
            page=1;
            getTopicListRefresh();
        });

    }

    /**
     * Reloads from page 1 each time the screen comes to the front, so pages loaded earlier and any
     * selection are dropped.
     */
    @Override
    public void onResume() {
        super.onResume();
        page=1;
        getTopicListRefresh();
    }

    /**
     * On success it stops the spinner, resets edit mode, then replaces the whole list with the
     * result. An empty result shows the empty view and hides the editor button. Both error
     * callbacks only stop the spinner and leave the old list in place.
     */
    private void getTopicListRefresh() {
        manageRpcCall(appService.getMyCollection(String.valueOf(page)), new NetHandleSubscriber<List<MyCollectionBean>>() {

            @Override
            public void onSuccess(List<MyCollectionBean> result, Pagination p) {
                super.onSuccess(result, p);
                Log.d(TAG, "onSuccess: " + p.getPageSize());
                swipeRefreshLayout.setIsRefreshing(false);
                initEditMode();
                topicThisBeanList = result;
                topicThisBeans.clear();
                topicThisBeans.addAll(topicThisBeanList);
                topicExeAdapter.notifyDataSetChanged();
                empty.setVisibility(topicThisBeans.size() == 0 ? View.VISIBLE : View.GONE);
                mBtnEditor.setVisibility(topicThisBeans.size() == 0 ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void onApiError(String msg) {
                super.onApiError(msg);
                swipeRefreshLayout.setIsRefreshing(false);
            }

            @Override
            public void onHttpError(String msg) {
                super.onHttpError(msg);
                swipeRefreshLayout.setIsRefreshing(false);
            }
        });
    }

    /**
     * On success it appends the result to the existing list, leaving selection state as it was.
     * Integer.parseInt expects the Pagination page size as a decimal string. For example, with a
     * page size of "10", 4 returned items put the adapter in state 2 and 10 items put it in state
     * 0.
     */
    private void getTopicListLoadMore() {
        manageRpcCall(appService.getMyCollection(String.valueOf(page)), new NetHandleSubscriber<List<MyCollectionBean>>() {

            @Override
            public void onSuccess(List<MyCollectionBean> result, Pagination p) {
                super.onSuccess(result, p);
                Log.d(TAG, "onSuccess: " + p.getPageSize());
                swipeRefreshLayout.setIsRefreshing(false);
                topicThisBeanList = result;
                topicThisBeans.addAll(topicThisBeanList);
                topicExeAdapter.notifyDataSetChanged();
                if (topicThisBeanList.size() < Integer.parseInt(p.getPageSize())) {
                    topicExeAdapter.changeState(2);
                } else {
                    topicExeAdapter.changeState(0);
                }
            }

            @Override
            public void onApiError(String msg) {
                super.onApiError(msg);
                // Undoes the increment made in myScroll, so the next scroll asks for the same page
                // again.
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





    /**
     * Only acts in edit mode. It toggles one item and keeps selectedCount, the id list and the select-all
     * icon in step.
     */
    @Override
    public void onItemClickListener(int position, List<MyCollectionBean> topicExecuteBeanList) {
        // Outside edit mode an item click does nothing here.
        if(editorStatus){
            MyCollectionBean topicThisBean = topicExecuteBeanList.get(position);
            if (!topicThisBean.isSelect()) {
                selectedCount++;
                topicThisBean.setSelect(true);
                cancle_select_list.add(topicThisBean.getQuestion().getId());
                // Example: with 3 items, 2 of them selected, selecting the third makes the count
                // 3, which equals the size, so the select-all icon is switched on.
                if (selectedCount == topicExecuteBeanList.size()) {
                    isSelectAll = true;
                    img_select_all.setImageResource(R.mipmap.ic_checked);
                }
            } else {
                topicThisBean.setSelect(false);
                selectedCount--;
                // Any deselect turns select-all off, even if it was on.
                isSelectAll = false;
                cancle_select_list.remove(topicThisBean.getQuestion().getId());
                img_select_all.setImageResource(R.mipmap.ic_uncheck);
            }
            topicExeAdapter.notifyDataSetChanged();
        }

    }
    /**
     * Sends the ids to cancleCollection and shows a toast on success. The error callbacks only
     * defer to NetHandleSubscriber, and the beans are already gone from the local list by the time
     * this runs.
     */
    private void commitDelete(String[] id) {
        manageRpcCall(appService.cancleCollection(id), new NetHandleSubscriber< String >() {
            @Override
            public void onSuccess(String result, Pagination p) {
                super.onSuccess(result, p);
                Log.d(TAG, "onSuccess: " + p.getPageSize());
                showToast("取消收藏成功~");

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

}
