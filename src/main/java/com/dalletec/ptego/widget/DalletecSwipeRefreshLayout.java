/*
 * Wraps a RecyclerView in a pull-to-refresh layout and adds a load-more trigger at the bottom of
 * the list. The attribute constructor builds the RecyclerView, gives it a one-column grid, adds it
 * as the child and attaches a scroll listener. On every scroll callback the listener compares the
 * last completely visible position with the adapter's last position. When they match it calls
 * MyScollListener.myScroll, unless setLoading(true) is in effect or the refresh spinner is
 * showing. Callers change the adapter and column count through setAdapter and
 * setGridLayoutManager.
 */
package com.dalletec.ptego.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class DalletecSwipeRefreshLayout extends SwipeRefreshLayout {
    public static final String TAG = "DalletecSwipeRefreshLayout";
    private RecyclerView recyclerView;
    /**
     * Replaced by each setGridLayoutManager call; the scroll listener reads whichever instance is
     * current to find the last fully visible item.
     */
    private GridLayoutManager mLayoutManager;
    /**
     * While true, reaching the end of the list does not call myScroll, so a page load already in
     * progress is not requested again.
     */
    private boolean isLoading;
    /**
     * Optional; onScrolled skips the callback when it is null.
     */
    private MyScollListener myScollListener;
    private Context mContext;

    public DalletecSwipeRefreshLayout(Context context) {
        super(context);
        mContext = context;
    }

    public DalletecSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        mContext = context;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMyScollListener(MyScollListener myScollListener) {
        this.myScollListener = myScollListener;
    }

    private void initView(Context context) {
        recyclerView = new RecyclerView(context);
        setGridLayoutManager(1);
        addView(recyclerView);
        // myScrollListener has a field initializer, which Java runs after super() returns and
        // before this constructor's body, so it is already set here.
        recyclerView.addOnScrollListener(myScrollListener);
    }

    public void setGridLayoutManager(int columsCount) {
        // Example: 2 builds a new two-column GridLayoutManager and replaces the current one on the
        // RecyclerView.
        initDate(columsCount);
    }

    private void initDate(int columsCount) {
        mLayoutManager = new GridLayoutManager(mContext, columsCount);
        recyclerView.setLayoutManager(mLayoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        setRecyclerViewAdapter(adapter);
    }

    public RecyclerView getRecycleView() {
        return recyclerView;
    }

    private void setRecyclerViewAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    private RecyclerView.OnScrollListener myScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Example: with 20 items and position 19 fully visible, 20 - 1 == 19 triggers loading;
            // this holds on every further scroll event at the end, which is why isLoading is
            // checked as well.
            int lastVisibleItem = mLayoutManager.findLastCompletelyVisibleItemPosition();
            int totalItemCount = recyclerView.getAdapter().getItemCount();
            //滑动到列表的最后一个item时,开始“上拉加载”
            if (totalItemCount - 1 == lastVisibleItem && !isLoading) {
                // Skips load-more while a pull-to-refresh is running, so the two loads do not
                // overlap.
                if (!getIsRefreshing()) {
                    if (myScollListener != null) {
                        myScollListener.myScroll();
                    }
                } else {
                    return;
                }
            }

        }
    };

    /**
     * 设置是否正在加载本页
     *
     * @param isLoading
     */
    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    /**
     * 设置是否可以下拉刷新
     *
     * @param isRefresh
     */
    public void setRefreshEnabled(boolean isRefresh) {
        // A disabled SwipeRefreshLayout ignores the pull-down gesture.
        setEnabled(isRefresh);
    }

    /**
     * 完成刷新
     */
    public void finish() {
        setRefreshing(false);
    }

    /**
     * 设置刷新进度的颜色
     */
    public void setRefreshColors(int... colorIds) {
        setColorSchemeColors(colorIds);
    }

    /**
     * 设置滚动条渐隐时长
     *
     * @param mScollBarFadeDuration
     */
    public void setScrollBareFadeDuration(int mScollBarFadeDuration) {
        setScrollBarFadeDuration(mScollBarFadeDuration);
    }

    public void setIsRefreshing(boolean isRefreshing) {
        setRefreshing(isRefreshing);
    }

    public boolean getIsRefreshing() {
        return isRefreshing();
    }

    public void setInRefreshListener(OnRefreshListener onRefreshListener) {
        setOnRefreshListener(onRefreshListener);
    }

    /**
     * 回滚到顶部
     */
    public void scrollToTop() {
        // Animates back to adapter position 0 rather than jumping there.
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Implemented by the caller to load the next page when the end of the list is reached.
     */
    public interface MyScollListener {
        void myScroll();
    }
}
