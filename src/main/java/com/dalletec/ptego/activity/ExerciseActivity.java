/*
 * Shows one practice category: a header filled from the server's category details, four tabbed
 * topic lists, and a button that opens the next question in the activity type chosen by the
 * category id. onCreate reads category_id from the launching intent, builds the tab titles and the
 * fragments with that id as their argument (initView), attaches them to the ViewPager and tab
 * strip (initData), then requests the category details. The details response stores
 * next_question_id, which the jixu click handler needs; until it arrives, or if it comes back
 * empty, that click only shows a toast. Taps on the fourth tab flip a sort order that is posted
 * over EventBus.
 */
package com.dalletec.ptego.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.dalletec.ptego.BaseActivity;
import com.dalletec.ptego.R;
import com.dalletec.ptego.event.SortChangeEvent;
import com.dalletec.ptego.fragment.AllTopicFragment;
import com.dalletec.ptego.fragment.HighFrequencyTopicFragment;
import com.dalletec.ptego.fragment.NewTopicFragment;
import com.dalletec.ptego.fragment.SortTopicFragment;
import com.dalletec.ptego.fragment.UnreadFragment;
import com.dalletec.ptego.net.AppService;
import com.dalletec.ptego.net.NetHandleSubscriber;
import com.dalletec.ptego.net.Pagination;
import com.dalletec.ptego.net.RetrofitFactory;
import com.dalletec.ptego.responseBean.TopicCategoryDetailBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ExerciseActivity extends BaseActivity {

    public static final String TAG = "ExerciseActivity";

    /**
     * These views are filled in by ButterKnife.bind in onCreate and must not be used before that
     * call.
     */
    @BindView(R.id.tbHome)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    private List<String> titles;
    private List<Fragment> fragments;

    private Boolean has_view = false;

    private NewTopicFragment newTopicFragment = new NewTopicFragment();
    /**
     * The fragments are created with the activity; initView later gives them their arguments and
     * their page order.
     */
    private HighFrequencyTopicFragment highFrequencyTopicFragment = new HighFrequencyTopicFragment();
    private UnreadFragment unreadFragment = new UnreadFragment();
    private AllTopicFragment allTopicFragment = new AllTopicFragment();
    private SortTopicFragment sortTopicFragment = new SortTopicFragment();

    private AppService appService = new RetrofitFactory().createService(AppService.class, true, this);

    private String category_id;
    @BindView(R.id.en_name)
    TextView enName;
    @BindView(R.id.total)
    TextView total;
    @BindView(R.id.jixu)
    TextView jixu;
    @BindView(R.id.detail)
    TextView detail;

    /**
     * Starts false; each tap on the count tab flips it. Going to true shows sort_up and posts "1",
     * going back to false shows sort_down and posts "2".
     */
    private Boolean count_flag = false;

    /**
     * Null until getCategoryDetails succeeds, so jixu taps that come earlier are caught by the
     * isEmpty check.
     */
    private String next_question_id;
    @BindView(R.id.left)
    ImageView left;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);
        // Must precede the first use of any bound view, starting with left on the next line.
        ButterKnife.bind(this);

        left.setVisibility(View.VISIBLE);

        setActivityTitle("练习");

        // Read before initView because initView copies this value into the fragments' argument
        // bundle.
        category_id = getIntent().getExtras().getString("category_id");

        Log.d(TAG, "category_id: " + category_id);

        // initView fills the titles and fragments lists that initData's adapter reads, so the two
        // calls cannot be swapped.
        initView();

        initData();

        // Runs last, since its success callback writes into the bound header views.
        getCategoryDetails();

    }


    private void initView() {

        // Titles are index-aligned with fragments: page i shows titles[i]. For example, index 3
        // pairs "次数" with sortTopicFragment, the tab that gets the custom sort view.
        titles = new ArrayList<>();
        titles.add("全部");
        titles.add("高频");//高频题
        titles.add("未做");//未做题库
        titles.add("次数");

        // A single Bundle instance is shared by all four fragments, and each of them reads
        // category_id from it.
        Bundle bundle = new Bundle();
        bundle.putString("category_id", category_id);

        fragments = new ArrayList<>();
        fragments.add(allTopicFragment);
        fragments.add(highFrequencyTopicFragment);
        fragments.add(unreadFragment);
        fragments.add(sortTopicFragment);

        highFrequencyTopicFragment.setArguments(bundle);
        unreadFragment.setArguments(bundle);
        allTopicFragment.setArguments(bundle);
        sortTopicFragment.setArguments(bundle);

    }

    private void initData() {

        // A limit equal to the page count (4) keeps every page alive, so switching tabs does not
        // recreate the fragments or reload their lists.
        viewPager.setOffscreenPageLimit(fragments.size());

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instances rather than creating new ones, so the arguments
                // set in initView stay attached.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // Creates the tabs from getPageTitle, so tab 3 exists only after this call, and the code
        // below depends on that.
        tabLayout.setupWithViewPager(viewPager);

        // Swaps tab 3's default label for a layout that holds the title text and a sort arrow.
        tabLayout.getTabAt(3).setCustomView(getTabView());

        // Tapping the count tab toggles the sort direction
        ((View) tabLayout.getTabAt(3).getCustomView().getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow is looked up again from the tab's view on every tap instead of being
                // stored in a field.
                ImageView imgTitle = ((View) (tabLayout.getTabAt(3).getCustomView().getParent())).findViewById(R.id.img_title);

                // Example: on the first tap count_flag is false, so it becomes true, the arrow
                // stays sort_up, and SortChangeEvent("1") is posted.
                if (count_flag == false) {
                    count_flag = true;
                    imgTitle.setImageResource(R.drawable.sort_up);
                    EventBus.getDefault().post(new SortChangeEvent("1"));
                } else {
                    count_flag = false;
                    imgTitle.setImageResource(R.drawable.sort_down);
                    EventBus.getDefault().post(new SortChangeEvent("2"));
                }
            }
        });

    }

    public View getTabView() {
        // Inflated with no parent, so layout params from the item's root element are not applied;
        // the tab supplies its own.
        View view = LayoutInflater.from(this).inflate(R.layout.item_tab, null);
        TextView tvTitle = view.findViewById(R.id.txt_title);
        tvTitle.setText("次数");
        ImageView imgView = view.findViewById(R.id.img_title);
        // The arrow starts as sort_up, the same icon that the first tap sets.
        imgView.setImageResource(R.drawable.sort_up);
        return view;
    }

    public void getCategoryDetails() {


        // The request is keyed by category_id, so it relies on onCreate having read that extra
        // first.
        manageRpcCall(appService.getTopicCategoryDetail(category_id), new NetHandleSubscriber<TopicCategoryDetailBean>() {
            @Override
            public void onSuccess(TopicCategoryDetailBean model, Pagination p) {
                super.onSuccess(model, p);
                enName.setText(model.getEn_name());
                // Example: a quantity of 120 and a read count of 30 give "共120题, 已做30题".
                total.setText("共" + model.getQuestion_quantity() + "题, 已做" + model.getQuestion_read() + "题");
                detail.setText(model.getRemark());
                // The only place next_question_id is set; the jixu handler reads it.
                next_question_id = model.getNext_question();
            }

            @Override
            public void onApiError(String msg) {
                // Both error callbacks only defer to the base subscriber and leave the header and
                // next_question_id unchanged.
                super.onApiError(msg);
            }

            @Override
            public void onHttpError(String msg) {
                super.onHttpError(msg);
            }
        });
    }

    /**
     * This screen has no right-button action, so the override is empty.
     */
    @Override
    public void rightButton_click(View v) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * The binder wires clicks on both ids to this method; left closes the screen and jixu opens
     * the next question.
     */
    @OnClick({R.id.left, R.id.jixu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.jixu:
                // isEmpty is true for both null and "", which covers a tap made before the details
                // response and an empty id from the server.
                if (TextUtils.isEmpty(next_question_id)) {
                    showToast("后台返回题号为空~");
                } else {
                    // Maps the category id string to the activity that handles that question type,
                    // always passing next_question_id under "question_id". Several ids share one
                    // activity: 11, 13 and 14 open DoKouYuTopicTwoActivity, 15 and 16 open
                    // DoXieZuoTopicOneActivity, 22 and 29 open DoTingLiTopicOneActivity, and 23,
                    // 26 and 27 open DoTingLiTopicTwoActivity. An id outside "10" to "29" matches
                    // no case, so the tap does nothing.
                    switch (category_id) {
                        case "10": {
                            Intent intent = new Intent(ExerciseActivity.this, DoKouYuTopicOneActivity.class);
                            intent.putExtra("question_id", next_question_id);
                            startActivity(intent);
                            break;
                        }
                        case "11": {
                            Intent intent = new Intent(ExerciseActivity.this, DoKouYuTopicTwoActivity.class);
                            intent.putExtra("question_id", next_question_id);
                            startActivity(intent);
                            break;
                        }
                        case "12": {
                            Intent intent = new Intent(ExerciseActivity.this, DoKouYuTopicThreeActivity.class);
                            intent.putExtra("question_id", next_question_id);
                            startActivity(intent);
                            break;
                        }
                        case "13": {
                            Intent intent = new Intent(ExerciseActivity.this, DoKouYuTopicTwoActivity.class);
                            intent.putExtra("question_id", next_question_id);
                            startActivity(intent);
                            break;
                        }
                        case "14": {
                            Intent intent = new Intent(ExerciseActivity.this, DoKouYuTopicTwoActivity.class);
                            intent.putExtra("question_id", next_question_id);
                            startActivity(intent);
                            break;
                        }
                        case "15": {
                            Intent intent = new Intent(ExerciseActivity.this, DoXieZuoTopicOneActivity.class);
                            intent.putExtra("question_id", next_question_id);
                            startActivity(intent);
                            break;
                        }
                        case "16": {
                            Intent intent = new Intent(ExerciseActivity.this, DoXieZuoTopicOneActivity.class);
                            intent.putExtra("question_id", next_question_id);
                            startActivity(intent);
                            break;
                        }
                        case "17": {
                            Intent intent = new Intent(ExerciseActivity.this, DoYueDuTopicOneActivity.class);
                            intent.putExtra("question_id", next_question_id);
                            startActivity(intent);
                            break;
                        }
                        case "18": {
                            Intent intent = new Intent(ExerciseActivity.this, DoYueDuTopicFourActivity.class);
                            intent.putExtra("question_id", next_question_id);
                            startActivity(intent);
                            break;
                        }
                        case "19": {
                            Intent intent = new Intent(ExerciseActivity.this, DoYueDuTopicTwoActivity.class);
                            intent.putExtra("question_id", next_question_id);
                            startActivity(intent);
                            break;
                        }
                        case "20": {
                            // Example: category "20" opens DoYueDuTopicThreeActivity, the screen
                            // bound by the first binder above.
                            Intent intent = new Intent(ExerciseActivity.this, DoYueDuTopicThreeActivity.class);
                            intent.putExtra("question_id", next_question_id);
                            startActivity(intent);
                            break;
                        }
                        case "21": {
                            Intent intent = new Intent(ExerciseActivity.this, DoYueDuTopicFiveActivity.class);
                            intent.putExtra("question_id", next_question_id);
                            startActivity(intent);
                            break;
                        }

                        case "22": {
                            Intent intent = new Intent(ExerciseActivity.this, DoTingLiTopicOneActivity.class);
                            intent.putExtra("question_id", next_question_id);
                            startActivity(intent);
                            break;
                        }
                        case "23": {
                            Intent intent = new Intent(ExerciseActivity.this, DoTingLiTopicTwoActivity.class);
                            intent.putExtra("question_id", next_question_id);
                            startActivity(intent);
                            break;
                        }
                        case "24": {
                            Intent intent = new Intent(ExerciseActivity.this, DoTingLiTopicFourActivity.class);
                            intent.putExtra("question_id", next_question_id);
                            startActivity(intent);
                            break;
                        }
                        case "25": {
                            Intent intent = new Intent(ExerciseActivity.this, DoTingLiTopicThreeActivity.class);
                            intent.putExtra("question_id", next_question_id);
                            startActivity(intent);
                            break;
                        }
                        case "26": {
                            Intent intent = new Intent(ExerciseActivity.this, DoTingLiTopicTwoActivity.class);
                            intent.putExtra("question_id", next_question_id);
                            startActivity(intent);
                            break;
                        }
                        case "27": {
                            Intent intent = new Intent(ExerciseActivity.this, DoTingLiTopicTwoActivity.class);
                            intent.putExtra("question_id", next_question_id);
                            startActivity(intent);
                            break;
                        }
                        case "28": {
                            Intent intent = new Intent(ExerciseActivity.this, DoTingLiTopicFiveActivity.class);
                            intent.putExtra("question_id", next_question_id);
                            startActivity(intent);
                            break;
                        }
                        case "29": {
                            Intent intent = new Intent(ExerciseActivity.this, DoTingLiTopicOneActivity.class);
                            intent.putExtra("question_id", next_question_id);
                            startActivity(intent);
                            break;
                        }
                    }
                }
                break;
        }
    }
}
