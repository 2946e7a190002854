/*
 * Shows one fill-in-the-blank reading question and submits the user's answers. onCreate reads
 * question_id from the intent, builds two fragment tabs and requests the question detail. The
 * response fills a DragFillBlankView with the passage, where each "___" is widened to a
 * ten-underscore blank, and also sets the options, title, collection state, neighbour navigation
 * and tags. Answers arrive as FillBlinkResultEvent posts keyed by blank position in resultList.
 * The commit button joins those answers in position order, submits them and opens the result
 * screen.
 */
package com.dalletec.ptego.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.dalletec.ptego.BaseActivity;
import com.dalletec.ptego.R;
import com.dalletec.ptego.adapter.TopicTagsAdapter;
import com.dalletec.ptego.event.DoQuestionEvent;
import com.dalletec.ptego.event.FillBlinkResultEvent;
import com.dalletec.ptego.fragment.ExcellentAudioFragment;
import com.dalletec.ptego.fragment.MyAudioFragment;
import com.dalletec.ptego.net.AppService;
import com.dalletec.ptego.net.NetHandleSubscriber;
import com.dalletec.ptego.net.Pagination;
import com.dalletec.ptego.net.RetrofitFactory;
import com.dalletec.ptego.responseBean.IsCollectionBean;
import com.dalletec.ptego.responseBean.SarOrMarBean;
import com.dalletec.ptego.responseBean.TopicTagBean;
import com.dalletec.ptego.responseBean.YueDuTopicOneDetailBean;
import com.dalletec.ptego.view.dragFillBlank.AnswerRange;
import com.dalletec.ptego.view.dragFillBlank.DragFillBlankView;
import com.dalletec.ptego.widget.IosDialog;
import com.dalletec.ptego.widget.MyBottomSheetDialog;
import com.xujiaji.happybubble.BubbleDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DoYueDuTopicThreeActivity extends BaseActivity {

    public static final String TAG = "DoYueDuTopicTwoActivity";
    @BindView(R.id.left)
    ImageView left;
    @BindView(R.id.right)
    Button right;
    @BindView(R.id.topic_tags)
    RecyclerView topic_tags;
    @BindView(R.id.commit)
    ImageView commit;
    @BindView(R.id.shoucang_src)
    ImageView shoucang_src;
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.pre_question_yuedu)
    ImageView pre_question_yuedu;
    @BindView(R.id.next_question_yuedu)
    ImageView next_question_yuedu;
    @BindView(R.id.ll_shoucang)
    LinearLayout ll_shoucang;
    @BindView(R.id.jiexi1)
    TextView jiexi1;
    @BindView(R.id.seconds_show)
    TextView seconds_show;
    @BindView(R.id.seconds_show_action)
    TextView seconds_show_action;
    /**
     * Receives the widened passage, the option list and one AnswerRange per blank in
     * getTopicDetail.
     */
    @BindView(R.id.dfb_view_content)
    DragFillBlankView dfbvContent;

    private TopicTagsAdapter topic_tags_adapter;

    private String titleContent;
    private String category_id;
    private String name;
    private String analyze;
    private String source;
    private String[] strArr;
    private String score = "100";

    /**
     * The neighbour ids stay null until the detail response reports a neighbour, so the navigation
     * taps can test them for null.
     */
    private String question_id;
    private String pre_question_id;//上一题id
    private String next_question_id;//下一题id

    List<String> optionList = new ArrayList<>();
    private String resultString;
    private String[] resultArr;
    private ArrayList<String> select = new ArrayList<>();
    /**
     * Maps a blank's position to the answer chosen for it; fillBlinkResultEvent adds and removes
     * entries, and commit reads them back by position.
     */
    private Map<Integer, String> resultList = new HashMap<Integer, String>();
    /**
     * Holds one range per blank, running from the blank's start index to start + 10, which is the
     * length of a widened blank.
     */
    List<AnswerRange> rangeList = new ArrayList<AnswerRange>();

    private String title;
    private List<String> mDataList = new ArrayList<String>();
    private List<Fragment> fragments = new ArrayList<>();
    private ViewPager viewPager;
    private XTabLayout xTabLayout_yuedu;

    /**
     * The service is created during field initialisation, with this activity passed to the
     * factory.
     */
    private AppService appService = new RetrofitFactory().createService(AppService.class, true, this);
    private List<TopicTagBean> topicTagsArrayList = new ArrayList<TopicTagBean>();
    private BubbleDialog mCurrentDialog;

    private String realResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_yuedu_topic_three);
        ButterKnife.bind(this);
        // These two views are looked up by hand after setContentView, because they carry no
        // BindView annotation.
        viewPager = findViewById(R.id.view_pager);
        xTabLayout_yuedu = findViewById(R.id.xTablayout);

        // The launching intent must carry extras. question_id is read here before initData copies
        // it into the fragments' arguments and before getTopicDetail sends it.
        Bundle extras = getIntent().getExtras();
        question_id = extras.getString("question_id");
        left.setVisibility(View.VISIBLE);
        right.setVisibility(View.VISIBLE);
        right.setText("确认考过");
        // Opens ConfirmExamActivity, passing the current question id under the key "id".
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DoYueDuTopicThreeActivity.this, ConfirmExamActivity.class);
                intent.putExtra("id", question_id);
                startActivity(intent);
            }
        });
        // A staggered grid with one span in horizontal orientation lays the tags out as a single
        // row that scrolls sideways.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        topic_tags.setLayoutManager(layoutManager);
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

    //获取题目详情
    private void getTopicDetail() {

        manageRpcCall(this.appService.getYueDuTopicOneDetail(question_id), new NetHandleSubscriber<YueDuTopicOneDetailBean>() {
            @Override
            public void onSuccess(YueDuTopicOneDetailBean data, Pagination pagination) {
                super.onSuccess(data, pagination);

                // The options arrive as one comma-separated string, so "a,b,c" becomes three
                // options. Arrays.asList wraps strArr in a fixed-size list.
                strArr = data.getContent().getOptions().split(",");
                optionList = Arrays.asList(strArr);

                //答案
                resultArr = data.getContent().getAnswer().split(",");
                // The whole answer string is kept as it is for the analysis dialog and for the
                // result screen.
                resultString = data.getContent().getAnswer();
                // replaceAll takes "___" as a regex, so each run of three underscores becomes ten.
                // For example, "He ___ home" becomes "He __________ home", which is the width the
                // blank ranges assume.
                source = data.getContent().getContent().replaceAll("___", "__________");
                // Returns the start index of every ten-underscore blank, or [-1] when there is
                // none.
                List<Integer> list = findAllIndex(source, 0, "__________");

                // Rejects the no-blank result [-1]: the question cannot be answered, and the
                // dialog's button closes the screen. A blank at index 0 is a blank like any other.
                if(list.size()>0 && list.get(0)>=0){
                    for (Integer index : list) {
                        // The end is start + 10 because each blank was widened to exactly ten
                        // characters.
                        rangeList.add(new AnswerRange(index, index+10));
                    }
                    dfbvContent.setData(source, optionList, rangeList);
                }else {
                    new IosDialog(DoYueDuTopicThreeActivity.this).builder()
                            .setTitle("温馨提示")
                            .setMsg("此题目后台出题错误，未发现有效填空区域，请联系后台管理员")
                            .setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            })
                            .show();
                }

                //分类
                category_id = data.category_id;

                //title
                titleContent = "# " + data.id;
                // The screen title shows only the question id, while titleName shows the id
                // followed by the question title.
                setActivityTitle(titleContent);

                //解析
                analyze = data.content.analyze;

                //题目名称
                titleName.setText("# " + data.id + data.title);

                //是否被收藏
                if (data.collection != null) {
                    // A null collection value leaves the icon as the layout set it, and "1" marks
                    // the question as collected.
                    if (data.collection.equals("1")) {
                        shoucang_src.setImageResource(R.mipmap.collect_red);
                    } else {
                        shoucang_src.setImageResource(R.mipmap.collect_none);
                    }
                }

                //是否有上一题
                if (data.last_question != null && !data.last_question.equals("0")) {
                    pre_question_id = data.last_question;
                    pre_question_yuedu.setImageResource(R.mipmap.pre_question);
                    pre_question_yuedu.setClickable(true);
                } else {
                    pre_question_yuedu.setImageResource(R.mipmap.pre_question_none);
                    pre_question_yuedu.setClickable(false);
                }

                //是否有下一题
                if (data.next_question != null && !data.next_question.equals("0")) {
                    next_question_id = data.next_question;
                    next_question_yuedu.setImageResource(R.mipmap.next_question);
                    next_question_yuedu.setClickable(true);
                } else {
                    next_question_yuedu.setImageResource(R.mipmap.next_question_none);
                    next_question_yuedu.setClickable(false);
                }

                //标签
                topicTagsArrayList = data.tag_ids;
                // Tags reach the list through the adapter's addAll, followed by a full refresh.
                topic_tags_adapter.addAll(data.tag_ids);
                topic_tags_adapter.notifyDataSetChanged();
            }

            @Override
            public void onApiError(String message) {
                super.onApiError(message);
                showToast(message);
            }

            @Override
            public void onHttpError(String error) {
                super.onHttpError(error);
                showToast(error);
            }
        });
    }

    @OnClick({R.id.left, R.id.jiexi1, R.id.commit, R.id.pre_question_yuedu, R.id.next_question_yuedu, R.id.ll_shoucang})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left://返回键
                finish();
                break;
            case R.id.jiexi1://解析
                showDialog();
                break;
            case R.id.commit://提交结果
                //拿到所有的索引和用户选项
                if(resultList.size()<rangeList.size()){
                    showToast("您尚未完成答题，请继续答题~");
                    return;
                }
                select.clear();
                // Answers are read by key 0 up to size - 1, so the joined order follows blank
                // position rather than the order the events arrived in.
                for (int i = 0; i < resultList.size(); i++) {
                    select.add(resultList.get(i));
                }
                StringBuffer buffer = new StringBuffer();
                // Joins the answers with commas and no trailing comma: ["x","y","z"] becomes
                // "x,y,z".
                for (Iterator<String> iterator = select.iterator(); iterator.hasNext(); ) {
                    String next = iterator.next();
                    buffer.append(next);
                    if (iterator.hasNext()) {
                        buffer.append(",");
                    }
                }
                Log.d("select", "strArr: " + buffer);
                DoFIBR(buffer.toString());
                break;
            case R.id.pre_question_yuedu://上一题
                // Opens this same screen for the neighbouring id and finishes the current one, so
                // paging through questions does not stack activities. Before the detail arrives a
                // tap does nothing.
                if (pre_question_id == null) break;
                // The neighbour opens in a new instance of this same screen, which loads its own
                // detail.
                Intent intent3 = new Intent(this, DoYueDuTopicThreeActivity.class);
                intent3.putExtra("question_id", pre_question_id);
                startActivity(intent3);
                finish();
                break;

            case R.id.next_question_yuedu://下一题
                if (next_question_id == null) break;
                Intent intent2 = new Intent(this, DoYueDuTopicThreeActivity.class);
                intent2.putExtra("question_id", next_question_id);
                startActivity(intent2);
                finish();
                break;
            case R.id.ll_shoucang://收藏
                doCollectAction();
                break;
        }
    }

    //显示解析
    private void showDialog() {
        // The bottom sheet is given the full answer string and the analysis text, and is shown
        // with an empty tag.
        new MyBottomSheetDialog(resultString,analyze).show(getSupportFragmentManager(),"");
    }

    //收藏
    private void doCollectAction() {
        // The server response decides the result: rey true means the question is now collected,
        // and false means the collection was removed. The icon follows that response.
        manageRpcCall(this.appService.collectQuestion(question_id, category_id), new NetHandleSubscriber<IsCollectionBean>() {
            @Override
            public void onSuccess(IsCollectionBean data, Pagination pagination) {
                super.onSuccess(data, pagination);
                if (data.rey) {
                    showToast("收藏成功~");
                    shoucang_src.setImageResource(R.mipmap.collect_red);
                } else {
                    showToast("取消收藏成功~");
                    shoucang_src.setImageResource(R.mipmap.collect_none);
                }
            }

            // Errors here show nothing beyond what the base subscriber does.
            @Override
            public void onApiError(String message) {
                super.onApiError(message);

            }

            @Override
            public void onHttpError(String error) {
                super.onHttpError(error);

            }
        });
    }

    //初始化viewpager
    private void initData() {
        // Both fragments receive the same Bundle, which carries only question_id.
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

        // The limit equals the page count, so both tab pages stay alive when the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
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
        // The tab labels come from getPageTitle, that is, from mDataList in the same order as
        // fragments.
        xTabLayout_yuedu.setupWithViewPager(viewPager);
    }

    //提交填空结果
    private void DoFIBR(final String content) {

        // content is the comma-joined answer string built by the commit branch.
        manageRpcCall(this.appService.doSar(question_id, "10", content), new NetHandleSubscriber<SarOrMarBean>() {
            @Override
            public void onSuccess(SarOrMarBean data, Pagination pagination) {
                super.onSuccess(data, pagination);
                // DoQuestionEvent is posted before the result screen opens. This screen is not
                // finished, so it stays below the result screen.
                EventBus.getDefault().post(new DoQuestionEvent());
                // The result screen receives the user's answers as "result" and the full answer
                // string as "realResult", together with the question id, category and flag "2".
                Intent intent = new Intent(DoYueDuTopicThreeActivity.this, DoYueDuTopicThreeResultActivity.class);
                intent.putExtra("result", content);
                intent.putExtra("realResult", resultString);
                intent.putExtra("question_id", question_id);
                intent.putExtra("flag", "2");
                intent.putExtra("category_id", category_id);
                startActivity(intent);
            }

            @Override
            public void onApiError(String message) {
                super.onApiError(message);

            }

            @Override
            public void onHttpError(String error) {
                super.onHttpError(error);

            }
        });
    }


    /**
     * 找到所有下划线的索引
     *
     * @param s         文本
     * @param fromIndex 开始查找索引，为 -1 时结束
     * @param key       下划线
     * @return 下划线索引列表
     */
    public static List<Integer> findAllIndex(String s, int fromIndex, String key) {
        // Recursive search. For "A __________ B __________" with fromIndex 0, it adds 2 and
        // recurses from indexOf(key, 3) = 15, then adds 15 and recurses from indexOf(key, 16) =
        // -1, which returns empty, giving [2, 15]. With no blank, the first indexOf returns -1 and
        // that value is added, giving [-1]. The recursion depth grows with the number of blanks.
        List<Integer> list = new ArrayList<Integer>();
        if (fromIndex != -1) {
            int index = s.indexOf(key, fromIndex);
            list.add(index);
            list.addAll(findAllIndex(s, s.indexOf(key, index + 1), key));
        }
        return list;
    }

    /**
     * Because the subscription is sticky, the most recently posted event of this type is also
     * delivered when the subscriber registers, and it is handled on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void fillBlinkResultEvent(FillBlinkResultEvent event){
        if (event.flag){
            // put replaces an earlier answer at the same position, so changing a blank's answer
            // does not increase the count that commit checks.
            resultList.put(event.position,event.answer);
            Log.d("lihua", "add: " + resultList.toString());
        }else {
            resultList.remove(event.position);
            Log.d("lihua", "remove: " + resultList.toString());
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void rightButton_click(View view) {
    }
}
