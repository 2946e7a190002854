/*
 * Search screen that takes the trimmed text of the search field, sends it to one of two server
 * queries, and shows the returned topics in a list with pull-to-refresh and load-more. The list of
 * category ids in select is changed by sticky ModifyCataEvent posts through modifyCata, and it
 * picks the query. When the ids join to an empty string the NoCata calls run; otherwise the
 * HavaCata calls send the ids comma-joined. Refresh calls replace the shared topicThisBeans list
 * and load-more calls append to it, with page raised by myScroll before a load-more and lowered
 * again if that load fails. Under the search, a ViewPager shows four CatagoryFragment tabs.
 */
package com.dalletec.ptego.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.dalletec.ptego.BaseActivity;
import com.dalletec.ptego.R;
import com.dalletec.ptego.adapter.TopicSearchAdapter;
import com.dalletec.ptego.event.ModifyCataEvent;
import com.dalletec.ptego.fragment.CatagoryFragment;
import com.dalletec.ptego.net.AppService;
import com.dalletec.ptego.net.NetHandleSubscriber;
import com.dalletec.ptego.net.Pagination;
import com.dalletec.ptego.net.RetrofitFactory;
import com.dalletec.ptego.responseBean.TopicThisBean;
import com.dalletec.ptego.util.DalletecStringUtils;
import com.dalletec.ptego.widget.DalletecSwipeRefreshLayout;
import com.xujiaji.happybubble.Auto;
import com.xujiaji.happybubble.BubbleDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends BaseActivity implements DalletecSwipeRefreshLayout.MyScollListener{
    public static final String TAG = "SearchActivity";
    /**
     * Page number sent to the server as a decimal string. Every trigger except the empty-view tap
     * sets it to 1 before a refresh. myScroll raises it before each load-more, and a failed
     * load-more lowers it again, so a retry asks for the same page. For example: search (1),
     * scroll (2), failed scroll (back to 1), scroll (2 again).
     */
    private int page = 1;
    /**
     * Holds the most recent dialog opened by rightButton_click; each tap builds a new one and
     * replaces this reference.
     */
    private BubbleDialog mCurrentDialog;
    /**
     * The last page as the server returned it. Load-more callbacks compare its size with the
     * reported page size to set the adapter state.
     */
    private List<TopicThisBean> topicThisBeanList;
    /**
     * Backing list given to TopicSearchAdapter in initView. Refresh callbacks clear and refill it,
     * load-more callbacks append to it, and its size decides whether the empty view is shown after
     * a refresh or an error.
     */
    private List<TopicThisBean> topicThisBeans = new ArrayList<>();
    private AppService appService;
    /**
     * Category ids in the order their add events arrived. An empty list sends every search down
     * the NoCata path. A repeated add event stores the id twice, and a remove event takes out only
     * the first matching entry, following ArrayList add and remove.
     */
    private ArrayList<String> select;
    /**
     * fragments and titles are matched by index: page i of the pager shows fragments[i] under
     * titles[i], so both lists must keep the same length and order.
     */
    private List<Fragment> fragments;
    private List<String> titles;

    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.to_search)
    ImageView search_btn;
    @BindView(R.id.swipe)
    DalletecSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycle)
    RecyclerView recyclerView;
    @BindView(R.id.empty)
    LinearLayout empty;
    @BindView(R.id.left)
    ImageView left;
    @BindView(R.id.tbHome)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    private String category_id;

    private TopicSearchAdapter topicSearchAdapter;

    /**
     * The service is created here, before onCreate, with this activity passed to RetrofitFactory,
     * so it exists before any view can start a search. select starts empty, so searches use the
     * NoCata path until an add event arrives.
     */
    public SearchActivity() {
        this.appService = new RetrofitFactory().createService(AppService.class, true, this);
        this.select = new ArrayList<>();
    }
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * Opens a bubble dialog anchored to the tapped view. It sits below the view by default, may
     * switch above or below to fit, and closes on a touch outside.
     */
    @Override
    public void rightButton_click(View view) {
        Log.d(TAG, "rightButton_click: ");
        mCurrentDialog = new BubbleDialog(this)
                .addContentView(LayoutInflater.from(this).inflate(R.layout.dialog_view2, null))
                .setClickedView(view)
                .setPosition(BubbleDialog.Position.BOTTOM)
                .autoPosition(Auto.UP_AND_DOWN);
        mCurrentDialog.setCanceledOnTouchOutside(true);
        mCurrentDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind so the bound ids exist. initView
        // must run before initData, because initData reads the fragments and titles lists that
        // initView builds.
        this.setContentView(R.layout.activity_exercise);
        ButterKnife.bind(this);
        left.setVisibility(View.VISIBLE);
        showRightButton();
        setRightImageButtonSrc(R.mipmap.detail);
        setActivityTitle("搜 索");
        initView();
        initData();
    }

    /**
     * Builds the tab titles and fragments and connects the adapter and list. It then sets up three
     * search triggers: pull-to-refresh, a tap on the empty view, and the keyboard search action.
     * All three use the same rule: blank trimmed text only shows a toast; otherwise the refresh
     * query runs, NoCata if select joins to an empty string and HavaCata if not.
     */
    private void initView() {
        titles = new ArrayList<>();
        titles.add("口语");
        titles.add("写作");
        titles.add("阅读");
        titles.add("听力");

        fragments = new ArrayList<>();
        // Each fragment is built with a category string "1" to "4", in the same order as the four
        // titles above.
        fragments.add(new CatagoryFragment("1"));
        fragments.add(new CatagoryFragment("2"));
        fragments.add(new CatagoryFragment("3"));
        fragments.add(new CatagoryFragment("4"));


        topicSearchAdapter = new TopicSearchAdapter(this, topicThisBeans);

        // The adapter is handed to the swipe layout, while the layout manager and item animator
        // are set directly on recyclerView.
        swipeRefreshLayout.setAdapter(topicSearchAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        swipeRefreshLayout.setRefreshColors(Color.BLUE, Color.GREEN, Color.RED, Color.YELLOW);
        swipeRefreshLayout.setRefreshEnabled(true);
        swipeRefreshLayout.setScrollBareFadeDuration(2000);
        // Registers this activity for the layout's scroll callback, so the layout calls myScroll
        // to request the next page.
        swipeRefreshLayout.setMyScollListener(this);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        swipeRefreshLayout.setInRefreshListener(() -> {

                    // A pull always restarts at page 1, so the refresh callback's
                    // clear-and-replace shows the first page only.
                    page = 1;

                    if (TextUtils.isEmpty(search.getText().toString().trim())) {
                        showToast("请输入题号或标题进行查询哦~");
                    } else {
                        if (TextUtils.isEmpty(arrayToStrWithComma(select))) {
                            getTopicListRefreshNoCata();
                        } else {
                            getTopicListRefreshHavaCata();
                        }
                    }
                }
        );


        // Tapping the empty view hides it and runs the same refresh query again with the current
        // page value. The view reappears if the result or an error leaves the list empty.
        empty.setOnClickListener(v -> {
            empty.setVisibility(View.GONE);

                    if (TextUtils.isEmpty(search.getText().toString().trim())) {
                        showToast("请输入题号进行查询哦~");
                    } else {
                        if (TextUtils.isEmpty(arrayToStrWithComma(select))) {
                            getTopicListRefreshNoCata();
                        } else {
                            getTopicListRefreshHavaCata();
                        }
                    }
        });

        // Shows a search key on the soft keyboard. The listener returns false, so the editor's
        // default action handling still runs after the query starts.
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search.setOnEditorActionListener(
                (v, actionId, event) -> {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        page = 1;
                        if (TextUtils.isEmpty(search.getText().toString().trim())) {
                            showToast("请输入题号进行查询哦~");
                        } else {
                            if (TextUtils.isEmpty(arrayToStrWithComma(select))) {
                                getTopicListRefreshNoCata();
                            } else {
                                getTopicListRefreshHavaCata();
                            }
                        }
                    }
                    return false;
                }
        );
    }


    private void initData() {
        // A limit equal to the page count (4) keeps every tab's fragment attached while switching
        // tabs, instead of releasing off-screen pages.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The pager adapter hands back the prebuilt fragment instances by position, so page i is
        // always the same object from initView.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            //重写这个方法，将设置每个Tab的标题
            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        tabLayout.setupWithViewPager(viewPager);//将TabLayout和ViewPager关联起来。
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paging restarts only when no results are kept: the next load-more then asks for page 2,
        // because myScroll increments page first.
        if (topicThisBeans.isEmpty()) {
            page = 1;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Both clicks reach this method through debounced listeners. The back arrow closes the screen.
     * The search button resets page to 1 and applies the same blank check and category routing as
     * the other triggers.
     */
    @OnClick({R.id.left, R.id.to_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.to_search:
                page = 1;
                if (TextUtils.isEmpty(search.getText().toString().trim())) {
                    showToast("请输入题号或标题进行查询哦~");
                } else {
                    if (TextUtils.isEmpty(arrayToStrWithComma(select))) {
                        getTopicListRefreshNoCata();
                    } else {
                        getTopicListRefreshHavaCata();
                    }
                }
                break;
            default:
                break;
        }
    }


    //EvenBus实现传递多个参数 粘性事件
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void modifyCata(ModifyCataEvent modifyCataEvent) {
        // A true flag adds the id and a false flag removes it. Because the subscription is sticky,
        // an event posted before this activity registered is still delivered once it registers,
        // and it runs on the main thread, like the searches that read select. For example, the
        // events (add "2", add "3", remove "2") leave select as ["3"], which joins to "3".
        if(modifyCataEvent.flag){
            select.add(modifyCataEvent.cata_id);
            Log.d(TAG, "modifyCata:add "+arrayToStrWithComma(select));
        }else{
            select.remove(modifyCataEvent.cata_id);
            Log.d(TAG, "modifyCata:remove "+arrayToStrWithComma(select));
        }
    }

    /**
     * 根据输入框内容进行刷新
     */
    private void getTopicListRefreshHavaCata() {

        // Input that passes isDigit is sent as the topic number in the second argument. Any other
        // input, letters with or without digits, is sent as the title in the fourth argument.
        if (DalletecStringUtils.isDigit(search.getText().toString().trim())) {
            // Arguments in order: the comma-joined category ids, the digit-only text as the topic
            // number, the page as a string, and null for the title. Every callback stops the
            // refresh spinner.
            this.manageRpcCall(this.appService.searchTopicListHavaCate(arrayToStrWithComma(select),search.getText().toString().trim(), page + "",null), new NetHandleSubscriber<List<TopicThisBean>>() {

                @Override
                public void onSuccess(List<TopicThisBean> result, Pagination pagination) {
                    super.onSuccess(result, pagination);
                    swipeRefreshLayout.setIsRefreshing(false);
                    // A refresh replaces the whole list with this page. The empty view shows only
                    // when the page has no items.
                    topicThisBeanList = result;
                    topicThisBeans.clear();
                    topicThisBeans.addAll(topicThisBeanList);
                    topicSearchAdapter.notifyDataSetChanged();

                    if (topicThisBeans.size() == 0) {
                        empty.setVisibility(View.VISIBLE);
                    } else {
                        empty.setVisibility(View.GONE);
                    }

                }


                @Override
                public void onApiError(String errorMsg) {
                    super.onApiError(errorMsg);
                    swipeRefreshLayout.setIsRefreshing(false);
                    // On failure the list keeps its earlier contents. The empty view appears only
                    // if nothing was loaded before, so an error after a 10-item result leaves
                    // those 10 items on screen.
                    empty.setVisibility(topicThisBeans.size() == 0 ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onHttpError(String error) {
                    super.onHttpError(error);
                    swipeRefreshLayout.setIsRefreshing(false);
                    empty.setVisibility(topicThisBeans.size() == 0 ? View.VISIBLE : View.GONE);
                }
            });

        }
        // Tests the same trimmed text as the branch above, so exactly one of the two requests is
        // sent per call.
        if (! DalletecStringUtils.isDigit(search.getText().toString().trim())) {
            // The non-digit branch passes null as the topic number and puts the whole trimmed text
            // in the title position.
            manageRpcCall(this.appService.searchTopicListHavaCate(arrayToStrWithComma(select),null, page + "",search.getText().toString().trim()), new NetHandleSubscriber<List<TopicThisBean>>() {

                @Override
                public void onSuccess(List<TopicThisBean> result, Pagination pagination) {
                    super.onSuccess(result, pagination);
                    swipeRefreshLayout.setIsRefreshing(false);
                    topicThisBeanList = result;
                    topicThisBeans.clear();
                    topicThisBeans.addAll(topicThisBeanList);
                    topicSearchAdapter.notifyDataSetChanged();

                    if (topicThisBeans.size() == 0) {
                        empty.setVisibility(View.VISIBLE);
                    } else {
                        empty.setVisibility(View.GONE);
                    }
                }


                @Override
                public void onApiError(String errorMsg) {
                    super.onApiError(errorMsg);
                    swipeRefreshLayout.setIsRefreshing(false);
                    empty.setVisibility(topicThisBeans.size() == 0 ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onHttpError(String error) {
                    super.onHttpError(error);
                    swipeRefreshLayout.setIsRefreshing(false);
                    empty.setVisibility(topicThisBeans.size() == 0 ? View.VISIBLE : View.GONE);
                }
            });
        }
    }

    /**
     * 根据输入框内容进行上拉加载更多
     */
    private void getTopicListLoadMoreHavaCata() {

        // Uses the same routing as the refresh. myScroll has already raised page and set adapter
        // state 1 before this runs.
        if (DalletecStringUtils.isDigit(search.getText().toString().trim())) {
            manageRpcCall(this.appService.searchTopicListHavaCate(arrayToStrWithComma(select),search.getText().toString().trim(), page + "",null), new NetHandleSubscriber<List<TopicThisBean>>() {

                @Override
                public void onSuccess(List<TopicThisBean> result, Pagination pagination) {
                    super.onSuccess(result, pagination);
                    Log.d(TAG, "onSuccess: " + pagination.getPageSize());
                    swipeRefreshLayout.setIsRefreshing(false);
                    topicThisBeanList = result;
                    // Appends without clearing, so earlier pages stay in the list.
                    topicThisBeans.addAll(topicThisBeanList);
                    topicSearchAdapter.notifyDataSetChanged();
                    // The page size arrives as a string and is parsed here; text that is not a
                    // number makes parseInt throw inside this callback. With a page size of "10",
                    // a result of 7 items sets state 2 and a result of 10 sets state 0.
                    if (topicThisBeanList.size() < Integer.parseInt(pagination.getPageSize())) {
                        topicSearchAdapter.changeState(2);
                    } else {
                        topicSearchAdapter.changeState(0);
                    }
                }

                @Override
                public void onApiError(String errorMsg) {
                    super.onApiError(errorMsg);
                    // Undoes myScroll's increment so the next load-more asks for the same page.
                    // The adapter goes back to state 0, and the list is left unchanged.
                    page--;
                    topicSearchAdapter.changeState(0);
                }

                @Override
                public void onHttpError(String error) {
                    super.onHttpError(error);
                    page--;
                    topicSearchAdapter.changeState(0);
                }
            });

        }
        // The title variant of the load-more: null topic number, trimmed text as title. Exactly
        // one of the two branches runs.
        if (!DalletecStringUtils.isDigit(search.getText().toString().trim())) {
            manageRpcCall(this.appService.searchTopicListHavaCate(arrayToStrWithComma(select),null, page + "",search.getText().toString().trim()), new NetHandleSubscriber<List<TopicThisBean>>() {

                @Override
                public void onSuccess(List<TopicThisBean> result, Pagination pagination) {
                    super.onSuccess(result, pagination);
                    Log.d(TAG, "onSuccess: " + pagination.getPageSize());
                    swipeRefreshLayout.setIsRefreshing(false);
                    topicThisBeanList = result;
                    topicThisBeans.addAll(topicThisBeanList);
                    topicSearchAdapter.notifyDataSetChanged();
                    if (topicThisBeanList.size() < Integer.parseInt(pagination.getPageSize())) {
                        topicSearchAdapter.changeState(2);
                    } else {
                        topicSearchAdapter.changeState(0);
                    }
                }

                @Override
                public void onApiError(String errorMsg) {
                    super.onApiError(errorMsg);
                    page--;
                    topicSearchAdapter.changeState(0);
                }

                @Override
                public void onHttpError(String error) {
                    super.onHttpError(error);
                    page--;
                    topicSearchAdapter.changeState(0);
                }
            });
        }
    }

    /**
     * 根据输入框内容进行刷新
     */
    private void getTopicListRefreshNoCata() {
        // Same as the HavaCata refresh but without the category argument. Digit-only text goes
        // first as the topic number with null for the title; any other text goes third as the
        // title with null first.
        if (DalletecStringUtils.isDigit(search.getText().toString().trim())) {
            this.manageRpcCall(this.appService.searchTopicListNoCate(search.getText().toString().trim(), page + "",null), new NetHandleSubscriber<List<TopicThisBean>>() {

                @Override
                public void onSuccess(List<TopicThisBean> result, Pagination pagination) {
                    super.onSuccess(result, pagination);
                    swipeRefreshLayout.setIsRefreshing(false);
                    topicThisBeanList = result;
                    topicThisBeans.clear();
                    topicThisBeans.addAll(topicThisBeanList);
                    topicSearchAdapter.notifyDataSetChanged();

                    if (topicThisBeans.size() == 0) {
                        empty.setVisibility(View.VISIBLE);
                    } else {
                        empty.setVisibility(View.GONE);
                    }

                }


                @Override
                public void onApiError(String errorMsg) {
                    super.onApiError(errorMsg);
                    swipeRefreshLayout.setIsRefreshing(false);
                    empty.setVisibility(topicThisBeans.size() == 0 ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onHttpError(String error) {
                    super.onHttpError(error);
                    swipeRefreshLayout.setIsRefreshing(false);
                    empty.setVisibility(topicThisBeans.size() == 0 ? View.VISIBLE : View.GONE);
                }
            });

        }
        // Covers the non-digit text, so together with the check above exactly one request is sent.
        if (! DalletecStringUtils.isDigit(search.getText().toString().trim())) {
            manageRpcCall(this.appService.searchTopicListNoCate(null, page + "",search.getText().toString().trim()), new NetHandleSubscriber<List<TopicThisBean>>() {

                @Override
                public void onSuccess(List<TopicThisBean> result, Pagination pagination) {
                    super.onSuccess(result, pagination);
                    swipeRefreshLayout.setIsRefreshing(false);
                    topicThisBeanList = result;
                    topicThisBeans.clear();
                    topicThisBeans.addAll(topicThisBeanList);
                    topicSearchAdapter.notifyDataSetChanged();

                    if (topicThisBeans.size() == 0) {
                        empty.setVisibility(View.VISIBLE);
                    } else {
                        empty.setVisibility(View.GONE);
                    }
                }


                @Override
                public void onApiError(String errorMsg) {
                    super.onApiError(errorMsg);
                    swipeRefreshLayout.setIsRefreshing(false);
                    empty.setVisibility(topicThisBeans.size() == 0 ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onHttpError(String error) {
                    super.onHttpError(error);
                    swipeRefreshLayout.setIsRefreshing(false);
                    empty.setVisibility(topicThisBeans.size() == 0 ? View.VISIBLE : View.GONE);
                }
            });
        }
    }

    /**
     * 根据输入框内容进行上拉加载更多
     */
    private void getTopicListLoadMoreNoCata() {

        // Load-more without categories. It appends to the list and sets the adapter state the same
        // way as getTopicListLoadMoreHavaCata.
        if (DalletecStringUtils.isDigit(search.getText().toString().trim())) {
            manageRpcCall(this.appService.searchTopicListNoCate(search.getText().toString().trim(), page + "",null), new NetHandleSubscriber<List<TopicThisBean>>() {

                @Override
                public void onSuccess(List<TopicThisBean> result, Pagination pagination) {
                    super.onSuccess(result, pagination);
                    swipeRefreshLayout.setIsRefreshing(false);
                    topicThisBeanList = result;
                    topicThisBeans.addAll(topicThisBeanList);
                    topicSearchAdapter.notifyDataSetChanged();
                    // Compares the returned count with the server's page size: fewer items sets
                    // state 2, a full page sets state 0.
                    if (topicThisBeanList.size() < Integer.parseInt(pagination.getPageSize())) {
                        topicSearchAdapter.changeState(2);
                    } else {
                        topicSearchAdapter.changeState(0);
                    }
                }

                @Override
                public void onApiError(String errorMsg) {
                    super.onApiError(errorMsg);
                    // Moves page back to the value it had before myScroll raised it.
                    page--;
                    topicSearchAdapter.changeState(0);
                }

                @Override
                public void onHttpError(String error) {
                    super.onHttpError(error);
                    page--;
                    topicSearchAdapter.changeState(0);
                }
            });
        }
        // Title variant of the load-more without categories; exactly one branch runs per call.
        if (! DalletecStringUtils.isDigit(search.getText().toString().trim())) {
            manageRpcCall(this.appService.searchTopicListNoCate(null, page + "",search.getText().toString().trim()), new NetHandleSubscriber<List<TopicThisBean>>() {

                @Override
                public void onSuccess(List<TopicThisBean> result, Pagination pagination) {
                    super.onSuccess(result, pagination);
                    swipeRefreshLayout.setIsRefreshing(false);
                    topicThisBeanList = result;
                    topicThisBeans.addAll(topicThisBeanList);
                    topicSearchAdapter.notifyDataSetChanged();
                    if (topicThisBeanList.size() < Integer.parseInt(pagination.getPageSize())) {
                        topicSearchAdapter.changeState(2);
                    } else {
                        topicSearchAdapter.changeState(0);
                    }
                }

                @Override
                public void onApiError(String errorMsg) {
                    super.onApiError(errorMsg);
                    page--;
                    topicSearchAdapter.changeState(0);
                }

                @Override
                public void onHttpError(String error) {
                    super.onHttpError(error);
                    page--;
                    topicSearchAdapter.changeState(0);
                }
            });
        }
    }

    /**
     * Joins the items with commas and no spaces, and adds no comma after the last item. ["2","5"]
     * gives "2,5", ["4"] gives "4", and an empty list gives a string with no characters. Callers
     * check that result with TextUtils.isEmpty to choose the NoCata path.
     */
    public static String arrayToStrWithComma(ArrayList<String> array) {
        StringBuffer strBuff = new StringBuffer();
        for (int i = 0; i < array.size(); i++) {
            strBuff.append(array.get(i));
            if ((i + 1) != array.size()) {
                strBuff.append(",");
            }
        }
        return strBuff.toString();
    }

    @Override
    public void myScroll() {
                        // Raises page before the request is built, so load-more asks for the next
                        // page. Sets adapter state 1 while the request runs. The same blank check
                        // and category routing as the refresh decide which load-more call runs.
                        page++;
                        topicSearchAdapter.changeState(1);

                        if (TextUtils.isEmpty(search.getText().toString().trim())) {
                            showToast("请输入题号或标题进行查询哦~");
                        } else {
                            if (TextUtils.isEmpty(arrayToStrWithComma(select))) {
                                getTopicListLoadMoreNoCata();
                            } else {
                                getTopicListLoadMoreHavaCata();
                            }
                        }
    }
}
