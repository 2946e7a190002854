/*
 * Shows a fill-in-the-blank question fetched by id, collects one chosen answer per blank, submits
 * the comma-joined answers and opens a result screen. onCreate reads question_id from the intent,
 * sets up the tag row and a two-page ViewPager of audio fragments, then calls getTopicDetail. Its
 * success handler stores the options and the stored answer, builds the blank ranges in
 * initTextContent, and hands them to the FillBlankSelectView. Choices arrive through
 * updateViewAndSaveData into resultList, keyed by blank position, and the commit click joins them
 * and sends them through DoFIBR. The arrows reopen this activity with a neighbouring id, and the
 * star area toggles the question's collection state on the server.
 */
package com.dalletec.ptego.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalletec.ptego.R;

import com.androidkun.xtablayout.XTabLayout;
import com.dalletec.ptego.BaseActivity;
import com.dalletec.ptego.adapter.TopicTagsAdapter;
import com.dalletec.ptego.event.DoQuestionEvent;
import com.dalletec.ptego.event.FillBlankSelectEvent;
import com.dalletec.ptego.fragment.ExcellentAudioFragment;
import com.dalletec.ptego.fragment.MyAudioFragment;
import com.dalletec.ptego.net.AppService;
import com.dalletec.ptego.net.NetHandleSubscriber;
import com.dalletec.ptego.net.Pagination;
import com.dalletec.ptego.net.RetrofitFactory;
import com.dalletec.ptego.responseBean.IsCollectionBean;
import com.dalletec.ptego.responseBean.OptionBean;
import com.dalletec.ptego.responseBean.SarOrMarBean;
import com.dalletec.ptego.responseBean.TingliTopicOneDetailBean;
import com.dalletec.ptego.responseBean.TopicTagBean;
import com.dalletec.ptego.view.FillBlankSelectView;
import com.dalletec.ptego.view.dragFillBlank.AnswerRange;
import com.dalletec.ptego.widget.IosDialog;
import com.dalletec.ptego.widget.MyBottomSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DoYueDuTopicFiveActivity extends BaseActivity {

    public static final String TAG = "DoYueDuTopicFiveActivity";
    @BindView(R.id.left)
    ImageView left;
    @BindView(R.id.right)
    Button right;
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(cc.shinichi.library.R.id.content)
    FillBlankSelectView fbksContent;
    @BindView(R.id.commit)
    ImageView commit;
    @BindView(R.id.pre_question_yuedu)
    ImageView pre_question_yuedu;
    @BindView(R.id.next_question_yuedu)
    ImageView next_question_yuedu;

    @BindView(R.id.seconds_show)
    TextView seconds_show;
    @BindView(R.id.seconds_show_action)
    TextView seconds_show_action;
    @BindView(R.id.jiexi1)
    TextView jiexi1;
    @BindView(R.id.shoucang_src)
    ImageView shoucang_src;
    @BindView(R.id.ll_shoucang)
    LinearLayout ll_shoucang;
    @BindView(R.id.rlParent)
    RelativeLayout relativeLayout;


    private ViewPager viewPager;
    private XTabLayout xTabLayout_yuedu;

    /**
     * question_id comes from the launching intent. pre_question_id and next_question_id are set
     * only when the server reports a non-zero neighbour.
     */
    private String question_id, pre_question_id, next_question_id, mtext;
    private String title;
    @BindView(R.id.topic_tags)
    RecyclerView topic_tags;
    private TopicTagsAdapter topic_tags_adapter;
    private String sourceNew;
    private String score = "100";
    /**
     * Rebuilt from resultList on every commit, in blank order.
     */
    private ArrayList<String> select = new ArrayList<>();
    /**
     * Replaced by the server's option list in getTopicDetail before initTextContent passes it to
     * the blank view.
     */
    private ArrayList<OptionBean> allOption = new ArrayList<>();
    private String[] resultArr;
    private String titleContent;
    /**
     * Maps a blank position to the chosen answer text. updateViewAndSaveData fills it, and commit
     * reads it in key order.
     */
    private Map<Integer, String> resultList = new HashMap<>();


    private String source;
    private String resultString;
    private String analyze;
    private String category_id;

    private List<String> mDataList = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private List<TopicTagBean> topicTagsArrayList = new ArrayList<>();

    /**
     * Built when the activity object is constructed, which is before onCreate runs.
     */
    private AppService appService = new RetrofitFactory().createService(AppService.class, true, this);

    private String[] strArr;

    /**
     * Holds one AnswerRange per blank, from its start in sourceNew to start + 10. Its size is the
     * number of answers required before submitting.
     */
    List<AnswerRange> rangeList = new ArrayList<>();

    /**
     * Widens each three-underscore blank to ten underscores, then records every ten-underscore run
     * as a range. Example: source "A ___ b" becomes "A __________ b", the blank starts at index 2,
     * and its range is (2, 12). It is called only from the detail success handler, after source
     * has been assigned.
     */
    private void initTextContent() {
        sourceNew = source.replaceAll("___", "__________");
        List<Integer> list = findAllIndex(sourceNew, 0, "__________");//查找所有的_的位置
        // findAllIndex returns [-1] when there is no blank, so the first index must not be negative;
        // a blank at index 0 is a blank like any other.
        if (list.size() > 0 && list.get(0) >= 0) {
            for (int i = 0; i < list.size(); i++) {
                int index = list.get(i);
                // The + 10 matches the length of the widened blank.
                rangeList.add(new AnswerRange(index, index + 10));
            }
            // The blank view receives the widened text, the ranges and the server options,
            // together with this activity.
            fbksContent.setData(sourceNew, rangeList, allOption,
                    this);
        } else {
            // With no blank found the question cannot be answered, so a dialog that cannot be
            // dismissed is shown, and its only button closes the screen.
            new IosDialog(this).builder().setTitle("温馨提示")
                    .setMsg("此题目后台出题错误，未发现有效填空区域，请联系后台管理员")
                    .setCancelable(false)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    }).show();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and ButterKnife binds before any bound field is used, and question_id
        // is read before initData copies it into the fragment arguments.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_yuedu_topic_five);
        ButterKnife.bind(this);
        viewPager = findViewById(R.id.view_pager);
        xTabLayout_yuedu = findViewById(R.id.xTablayout);

        // getExtras() is read without a null check, so the launching intent must carry extras.
        question_id = getIntent().getExtras().getString("question_id");
        left.setVisibility(View.VISIBLE);
        right.setVisibility(View.VISIBLE);
        right.setText("确认考过");
        // The title bar's right button opens ConfirmExamActivity with this question's id under the
        // key "id".
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DoYueDuTopicFiveActivity.this, ConfirmExamActivity.class);
                intent.putExtra("id", question_id);
                startActivity(intent);
            }
        });

        // Lays the tags out in a single horizontal row. The row stays empty until the detail
        // request returns.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        topic_tags.setLayoutManager(staggeredGridLayoutManager);
        topic_tags_adapter = new TopicTagsAdapter(topicTagsArrayList, this);
        topic_tags.setAdapter(topic_tags_adapter);

        initData();
        getTopicDetail();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getTopicDetail() {
        // Everything that depends on the question content happens in onSuccess. Until it arrives,
        // the blanks, title, star and arrows keep their layout defaults.
        manageRpcCall(appService.getTingliTopicOneDetail(question_id), new NetHandleSubscriber<TingliTopicOneDetailBean>() {
            @Override
            public void onSuccess(TingliTopicOneDetailBean bean, Pagination page) {
                super.onSuccess(bean, page);
                // The options must be assigned before initTextContent runs, because that method
                // hands allOption to the blank view.
                allOption = bean.getContent().getOptions();
                // The answer is a comma list in blank order. resultString keeps the raw text for
                // the explanation sheet and the result screen.
                resultArr = bean.getContent().getAnswer().split(",");
                resultString = bean.getContent().getAnswer();
                source = bean.getContent().getContent();
                initTextContent();

                category_id = bean.category_id;
                // The activity title shows "# " and the id. titleName appends the title with no
                // separator, so id 12 with title "Cats" gives "# 12Cats".
                titleContent = "# " + bean.id;
                setActivityTitle(titleContent);//设置标题
                analyze = bean.content.analyze;
                titleName.setText("# " + bean.id + bean.title);

                // A collection value of "1" shows the red icon and any other value shows the empty
                // one. A null value leaves the layout's icon unchanged.
                if (bean.collection!=null) {
                    if (bean.collection.equals("1")) {
                        shoucang_src.setImageResource(R.mipmap.collect_red);
                    } else {
                        shoucang_src.setImageResource(R.mipmap.collect_none);
                    }
                }



                // A null or "0" neighbour greys the arrow and makes it unclickable. In that case
                // the id field is not assigned, so it stays null on a fresh screen.
                if (bean.last_question != null && !bean.last_question.equals("0")) {
                    pre_question_id = bean.last_question;
                    pre_question_yuedu.setImageResource(R.mipmap.pre_question);
                    pre_question_yuedu.setClickable(true);
                } else {
                    pre_question_yuedu.setImageResource(R.mipmap.pre_question_none);
                    pre_question_yuedu.setClickable(false);
                }

                if (bean.next_question != null && !bean.next_question.equals("0")) {
                    next_question_id = bean.next_question;
                    next_question_yuedu.setImageResource(R.mipmap.next_question);
                    next_question_yuedu.setClickable(true);
                } else {
                    next_question_yuedu.setImageResource(R.mipmap.next_question_none);
                    next_question_yuedu.setClickable(false);
                }


                // The field is pointed at the bean's list, while the adapter, built around the
                // earlier list, receives the tags through addAll before being refreshed.
                topicTagsArrayList = bean.tag_ids;

                topic_tags_adapter.addAll(bean.tag_ids);
                topic_tags_adapter.notifyDataSetChanged();
            }

            @Override
            public void onApiError(String msg) {
                super.onApiError(msg);
                showToast(msg);
            }

            @Override
            public void onHttpError(String msg) {
                super.onHttpError(msg);
                showToast(msg);
            }
        });

    }

    private SpannableStringBuilder ss;

    /**
     * Handles every bound click by view id: submitting, showing the explanation, moving between
     * questions, toggling the collection, or closing the screen.
     */
    @OnClick({R.id.left, R.id.jiexi1, R.id.commit, R.id.pre_question_yuedu, R.id.next_question_yuedu, R.id.ll_shoucang})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.commit:
                // Submitting needs at least as many recorded answers as blanks. resultList holds
                // one entry per blank position.
                if (resultList.size() < rangeList.size()){
                    showToast("您尚未完成答题，请继续答题~");
                }else {
                    select.clear();
                    // Answers are read by keys 0, 1, 2, ..., so event positions must be zero-based
                    // blank positions. Example: {0="B", 1="D"} gives "B,D", the same comma format
                    // as the stored answer.
                    for (int i = 0; i < resultList.size(); i++) {
                        select.add(resultList.get(i));
                    }
                    // A comma is appended only while another item follows, so a single answer
                    // produces no comma.
                    StringBuffer sb = new StringBuffer();
                    for (Iterator<String> iterator = select.iterator(); iterator.hasNext(); ) {
                        sb.append(iterator.next());
                        if (iterator.hasNext()) {
                            sb.append(",");
                        }
                    }
                    Log.d("select", "strArr: " + sb.toString());
                    // The result screen opens only if this request succeeds.
                    DoFIBR(sb.toString());
                }
                break;

            case R.id.jiexi1:
                showDialog();
                break;


            case R.id.pre_question_yuedu:
                // Both arrows open this screen with the neighbouring id. They finish
                // this screen so stepping through questions does not stack activities.
                Intent intent = new Intent(DoYueDuTopicFiveActivity.this, DoYueDuTopicFiveActivity.class);
                intent.putExtra("question_id", pre_question_id);
                startActivity(intent);
                finish();
                break;

            case R.id.next_question_yuedu:
                Intent intent2 = new Intent(DoYueDuTopicFiveActivity.this, DoYueDuTopicFiveActivity.class);
                intent2.putExtra("question_id", next_question_id);
                startActivity(intent2);
                finish();
                break;

            case R.id.ll_shoucang:
                // The server decides the new state, and the icon is updated from its reply.
                doCollectAction();

                break;

            case R.id.left:
            case R.id.left_text:
                finish();
                break;

        }
    }

    private void showDialog() {

        // The sheet shows the raw stored answer and the analysis. Both stay null until the detail
        // request succeeds.
        new MyBottomSheetDialog(resultString, analyze).show(getSupportFragmentManager(), "");
    }



    private void doCollectAction() {
        manageRpcCall(appService.collectQuestion(question_id, category_id), new NetHandleSubscriber<IsCollectionBean>() {
            @Override
            public void onSuccess(IsCollectionBean isCollection, Pagination page) {
                super.onSuccess(isCollection, page);
                // When rey is true, the success toast and the red icon are shown; otherwise the
                // removal toast and the empty icon. On errors nothing is shown beyond the base
                // handlers, and the icon stays as it was.
                if (isCollection.rey) {
                    showToast("收藏成功~");
                    shoucang_src.setImageResource(R.mipmap.collect_red);
                } else {
                    showToast("取消收藏成功~");
                    shoucang_src.setImageResource(R.mipmap.collect_none);
                }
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

    @Override
    public void rightButton_click(View view) {

    }

    private void initData() {
        // Both fragments share one bundle carrying question_id, so the id must already have been
        // read from the intent when this runs.
        Bundle bundle = new Bundle();
        bundle.putString("question_id", question_id);

        ExcellentAudioFragment excellentAudioFragment = new ExcellentAudioFragment();
        excellentAudioFragment.setArguments(bundle);
        MyAudioFragment myAudioFragment = new MyAudioFragment();
        myAudioFragment.setArguments(bundle);


        fragments.add(excellentAudioFragment);
        fragments.add(myAudioFragment);
        mDataList.add("答案集锦");
        mDataList.add("我的答案");

        /**
         * 预加载所有子Fragment
         */
        viewPager.setOffscreenPageLimit(fragments.size());
        // getItem, getCount and getPageTitle all index fragments and mDataList by the same
        // position, so the two lists must be kept the same length and in the same order.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mDataList.get(position);
            }
        });
        // The tab layout takes its tabs and their titles from this adapter.
        xTabLayout_yuedu.setupWithViewPager(viewPager);
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    private void DoFIBR(final String result) {
        // Posts the question id, the fixed value "10" and the joined answer through doSar. On
        // success it broadcasts a DoQuestionEvent and opens the result screen, while this screen
        // stays open beneath it.
        manageRpcCall(appService.doSar(question_id, "10", result), new NetHandleSubscriber<SarOrMarBean>() {
            @Override
            public void onSuccess(SarOrMarBean bean, Pagination page) {
                super.onSuccess(bean, page);
                EventBus.getDefault().post(new DoQuestionEvent());
                Intent intent = new Intent(DoYueDuTopicFiveActivity.this, DoYueDuTopicThreeResultActivity.class);
                // The result screen gets the user's joined answer, the stored answer, the id, flag
                // "1" and the category.
                intent.putExtra("result", result);
                intent.putExtra("realResult", resultString);
                intent.putExtra("question_id", question_id);
                intent.putExtra("flag", "1");
                intent.putExtra("category_id", category_id);
                startActivity(intent);
            }

            @Override
            public void onApiError(String msg) {
                // A failed submit goes only to the base handlers. This screen adds no toast and
                // stays where it is.
                super.onApiError(msg);
            }

            @Override
            public void onHttpError(String msg) {
                super.onHttpError(msg);
            }
        });

    }

    /**
     * Called with fromIndex 0, it returns the start of every occurrence of key, or [-1] if there
     * is none. fromIndex -1 ends the recursion, which goes one level deeper per match. Each search
     * resumes one character past the last hit, so matches can overlap: a run of 11 underscores
     * yields hits at p and p+1.
     */
    public static List<Integer> findAllIndex(String str, int fromIndex, String key) {
        List<Integer> list = new ArrayList<Integer>();
        if (fromIndex != -1) {
            // The top call finds the first hit, or -1 when there is none. A -1 is still added, and
            // searching again from 0 then also yields -1, which ends the recursion.
            int index = str.indexOf(key, fromIndex);
            list.add(index);
            // Example: "x__________y__________" with a ten-underscore key gives 1, then 12, then
            // -1 stops, so the result is [1, 12].
            list.addAll(findAllIndex(str, str.indexOf(key, index + 1), key));
        }
        return list;
    }

    /**
     * Sticky: the latest event posted before this subscriber registers is delivered on
     * registration. A repeated position replaces the earlier choice, so changing an answer does not
     * grow resultList.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateViewAndSaveData(FillBlankSelectEvent event) {
        // The event's position is the blank index, and its result is the chosen text for that
        // blank.
        resultList.put(event.position, event.result);

        // select changes only on commit, so this logs the last submitted list, not the choice just
        // received.
        Log.d("sample_user", "updateViewAndSaveData: " + select.toString());

    }
}
