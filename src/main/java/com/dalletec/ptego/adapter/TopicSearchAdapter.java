/*
 * Shows a list of topics in a RecyclerView, with one extra footer row that reports the paging
 * state. getItemCount adds the footer slot only when the list has entries, and getItemViewType
 * marks the final position as the footer. onCreateViewHolder and onBindViewHolder then build and
 * fill either a topic row or the footer according to that type. Tapping a topic row reads the
 * stored access token at tap time and opens either the login screen or the practice screen chosen
 * by the topic's category id. Callers switch the footer text through changeState, which redraws
 * every row.
 */
package com.dalletec.ptego.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalletec.ptego.R;
import com.dalletec.ptego.activity.DoKouYuTopicOneActivity;
import com.dalletec.ptego.activity.DoKouYuTopicThreeActivity;
import com.dalletec.ptego.activity.DoKouYuTopicTwoActivity;
import com.dalletec.ptego.activity.DoTingLiTopicFiveActivity;
import com.dalletec.ptego.activity.DoTingLiTopicFourActivity;
import com.dalletec.ptego.activity.DoTingLiTopicOneActivity;
import com.dalletec.ptego.activity.DoTingLiTopicThreeActivity;
import com.dalletec.ptego.activity.DoTingLiTopicTwoActivity;
import com.dalletec.ptego.activity.DoXieZuoTopicOneActivity;
import com.dalletec.ptego.activity.DoYueDuTopicFiveActivity;
import com.dalletec.ptego.activity.DoYueDuTopicFourActivity;
import com.dalletec.ptego.activity.DoYueDuTopicOneActivity;
import com.dalletec.ptego.activity.DoYueDuTopicThreeActivity;
import com.dalletec.ptego.activity.DoYueDuTopicTwoActivity;
import com.dalletec.ptego.activity.LoginActivity;
import com.dalletec.ptego.responseBean.TopicThisBean;
import com.dalletec.ptego.util.SharedPreferencesHelper;

import java.util.List;

public class TopicSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "TopicExeAdapter";
    private Context mContext;
    /**
     * Held by reference and not copied here: getItemCount and onBindViewHolder read the caller's
     * list directly, so changes to that list show up after a notify call.
     */
    private List<TopicThisBean> mTopicList;

    public TopicSearchAdapter(Context context, List<TopicThisBean> list) {
        this.mContext = context;
        this.mTopicList = list;
    }

    /**
     * View type of a topic row. TYPE_FOOTER has the value 1, the same as LOADING_MORE, but the
     * view types are only compared in onCreateViewHolder and the footer states only in the footer
     * bind, so the overlap never mixes them.
     */
    static final int TYPE_ITEM = 0;
    //底部FootView布局
    static final int TYPE_FOOTER = 1;
    //正在加载中
    static final int LOADING_MORE = 1;
    //加载完成已经没有更多数据了
    static final int NO_MORE = 2;

    //FootView的状态
    int footer_state = LOADING_MORE;

    /**
     * The footer is the position one less than the count. For example, with 5 topics getItemCount
     * is 6, positions 0 to 4 are TYPE_ITEM and position 5 is TYPE_FOOTER.
     */
    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为FootView
        if ((position + 1) == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }


    /**
     * Topic rows are inflated against the parent with attachToRoot false, so they take the
     * parent's layout params and RecyclerView attaches them itself; the footer layout is inflated
     * without a parent.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_exe, parent, false);
            return new ViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            //底部布局FootView
            View foot = View.inflate(parent.getContext(), R.layout.recycler_load_more_layout, null);
            return new FootViewHolder(foot);
        }
        return null;

    }

    /**
     * Chooses the branch by the holder's class rather than by the position. A topic row reads
     * mTopicList at the same index, which is in range because only positions below the list size
     * are TYPE_ITEM.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ViewHolder) {
            TopicThisBean topicBean = mTopicList.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            // The row title is "#", the id, a space and the title. For example, id 42 with title
            // Describe gives "#42 Describe"; unlike the name extra passed on tap, there is no
            // space after "#".
            viewHolder.name.setText("#" + topicBean.getId() + " " + topicBean.getTitle());
            // A topic without a user answer shows a count of 0 instead of reading the answer
            // times.
            if (topicBean.getUser_answer() != null) {
                viewHolder.count.setText("你已经练习了" + mTopicList.get(position).getUser_answer().getAnswer_times() + "次");
            } else {
                viewHolder.count.setText("你已经练习了 0 次");
            }
            // The listener keeps this bind's position and reads the topic again from mTopicList at
            // that index when the row is tapped.
            holder.itemView.setOnClickListener(v -> {
                // The token is read on every tap, so signing in or out takes effect without a
                // rebind. A missing or empty token (TextUtils.isEmpty covers both) opens
                // LoginActivity instead of a topic screen.
                if (TextUtils.isEmpty(SharedPreferencesHelper.getInstance(mContext).getStringValue("access_token"))) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                } else {
                    // The category id string picks the practice activity, and an id not listed
                    // here starts nothing. Every branch puts the same four extras: category_id;
                    // question_id as the topic id; title as "# " plus the id; and name as "# ",
                    // the id, a space and the title. For example, id 42 gives the title "# 42".
                    switch (mTopicList.get(position).getCategory_id()) {
                        case "10":
                            Intent intent = new Intent(mContext, DoKouYuTopicOneActivity.class);
                            intent.putExtra("category_id", mTopicList.get(position).getCategory_id());
                            intent.putExtra("question_id", mTopicList.get(position).getId());
                            intent.putExtra("title", "# " + mTopicList.get(position).getId());
                            intent.putExtra("name", "# " + mTopicList.get(position).getId() + " " + mTopicList.get(position).getTitle());
                            mContext.startActivity(intent);
                            break;
                        // Ids 11, 13 and 14 open one activity; the category_id extra still carries
                        // which of the three was tapped.
                        case "11":
                        case "13":
                        case "14":
                            Intent intent1 = new Intent(mContext, DoKouYuTopicTwoActivity.class);
                            intent1.putExtra("category_id", mTopicList.get(position).getCategory_id());
                            intent1.putExtra("question_id", mTopicList.get(position).getId());
                            intent1.putExtra("title", "# " + mTopicList.get(position).getId());
                            intent1.putExtra("name", "# " + mTopicList.get(position).getId() + " " + mTopicList.get(position).getTitle());
                            mContext.startActivity(intent1);
                            break;
                        case "12":
                            Intent intent2 = new Intent(mContext, DoKouYuTopicThreeActivity.class);
                            intent2.putExtra("category_id", mTopicList.get(position).getCategory_id());
                            intent2.putExtra("question_id", mTopicList.get(position).getId());
                            intent2.putExtra("title", "# " + mTopicList.get(position).getId());
                            intent2.putExtra("name", "# " + mTopicList.get(position).getId() + " " + mTopicList.get(position).getTitle());
                            mContext.startActivity(intent2);
                            break;
                        // Ids 15 and 16 share one activity and are told apart only by the
                        // category_id extra.
                        case "15":
                        case "16":
                            Intent intent3 = new Intent(mContext, DoXieZuoTopicOneActivity.class);
                            intent3.putExtra("category_id", mTopicList.get(position).getCategory_id());
                            intent3.putExtra("question_id", mTopicList.get(position).getId());
                            intent3.putExtra("title", "# " + mTopicList.get(position).getId());
                            intent3.putExtra("name", "# " + mTopicList.get(position).getId() + " " + mTopicList.get(position).getTitle());
                            mContext.startActivity(intent3);
                            break;
                        case "17":
                            Intent intent4 = new Intent(mContext, DoYueDuTopicOneActivity.class);
                            intent4.putExtra("category_id", mTopicList.get(position).getCategory_id());
                            intent4.putExtra("question_id", mTopicList.get(position).getId());
                            intent4.putExtra("title", "# " + mTopicList.get(position).getId());
                            intent4.putExtra("name", "# " + mTopicList.get(position).getId() + " " + mTopicList.get(position).getTitle());
                            mContext.startActivity(intent4);
                            break;
                        case "18":
                            Intent intent5 = new Intent(mContext, DoYueDuTopicFourActivity.class);
                            intent5.putExtra("category_id", mTopicList.get(position).getCategory_id());
                            intent5.putExtra("question_id", mTopicList.get(position).getId());
                            intent5.putExtra("title", "# " + mTopicList.get(position).getId());
                            intent5.putExtra("name", "# " + mTopicList.get(position).getId() + " " + mTopicList.get(position).getTitle());
                            mContext.startActivity(intent5);
                            break;
                        case "19":
                            Intent intent6 = new Intent(mContext, DoYueDuTopicTwoActivity.class);
                            intent6.putExtra("category_id", mTopicList.get(position).getCategory_id());
                            intent6.putExtra("question_id", mTopicList.get(position).getId());
                            intent6.putExtra("title", "# " + mTopicList.get(position).getId());
                            intent6.putExtra("name", "# " + mTopicList.get(position).getId() + " " + mTopicList.get(position).getTitle());
                            mContext.startActivity(intent6);
                            break;
                        case "20":
                            Intent intent7 = new Intent(mContext, DoYueDuTopicThreeActivity.class);
                            intent7.putExtra("category_id", mTopicList.get(position).getCategory_id());
                            intent7.putExtra("question_id", mTopicList.get(position).getId());
                            intent7.putExtra("title", "# " + mTopicList.get(position).getId());
                            intent7.putExtra("name", "# " + mTopicList.get(position).getId() + " " + mTopicList.get(position).getTitle());
                            mContext.startActivity(intent7);
                            break;
                        case "21":
                            Intent intent8 = new Intent(mContext, DoYueDuTopicFiveActivity.class);
                            intent8.putExtra("category_id", mTopicList.get(position).getCategory_id());
                            intent8.putExtra("question_id", mTopicList.get(position).getId());
                            intent8.putExtra("title", "# " + mTopicList.get(position).getId());
                            intent8.putExtra("name", "# " + mTopicList.get(position).getId() + " " + mTopicList.get(position).getTitle());
                            mContext.startActivity(intent8);
                            break;
                        // Ids 22 and 29 share one activity, and the category_id extra carries the
                        // exact id.
                        case "22":
                        case "29":
                            Intent intent9 = new Intent(mContext, DoTingLiTopicOneActivity.class);
                            intent9.putExtra("category_id", mTopicList.get(position).getCategory_id());
                            intent9.putExtra("question_id", mTopicList.get(position).getId());
                            intent9.putExtra("title", "# " + mTopicList.get(position).getId());
                            intent9.putExtra("name", "# " + mTopicList.get(position).getId() + " " + mTopicList.get(position).getTitle());
                            mContext.startActivity(intent9);
                            break;
                        // Ids 23, 26 and 27 share one activity, and the category_id extra carries
                        // the exact id.
                        case "23":
                        case "26":
                        case "27":
                            Intent intent10 = new Intent(mContext, DoTingLiTopicTwoActivity.class);
                            intent10.putExtra("category_id", mTopicList.get(position).getCategory_id());
                            intent10.putExtra("question_id", mTopicList.get(position).getId());
                            intent10.putExtra("title", "# " + mTopicList.get(position).getId());
                            intent10.putExtra("name", "# " + mTopicList.get(position).getId() + " " + mTopicList.get(position).getTitle());
                            mContext.startActivity(intent10);
                            break;
                        case "24":
                            Intent intent11 = new Intent(mContext, DoTingLiTopicFourActivity.class);
                            intent11.putExtra("category_id", mTopicList.get(position).getCategory_id());
                            intent11.putExtra("question_id", mTopicList.get(position).getId());
                            intent11.putExtra("title", "# " + mTopicList.get(position).getId());
                            intent11.putExtra("name", "# " + mTopicList.get(position).getId() + " " + mTopicList.get(position).getTitle());
                            mContext.startActivity(intent11);
                            break;
                        case "25":
                            Intent intent12 = new Intent(mContext, DoTingLiTopicThreeActivity.class);
                            intent12.putExtra("category_id", mTopicList.get(position).getCategory_id());
                            intent12.putExtra("question_id", mTopicList.get(position).getId());
                            intent12.putExtra("title", "# " + mTopicList.get(position).getId());
                            intent12.putExtra("name", "# " + mTopicList.get(position).getId() + " " + mTopicList.get(position).getTitle());
                            mContext.startActivity(intent12);
                            break;
                        case "28":
                            Intent intent13 = new Intent(mContext, DoTingLiTopicFiveActivity.class);
                            intent13.putExtra("category_id", mTopicList.get(position).getCategory_id());
                            intent13.putExtra("question_id", mTopicList.get(position).getId());
                            intent13.putExtra("title", "# " + mTopicList.get(position).getId());
                            intent13.putExtra("name", "# " + mTopicList.get(position).getId() + " " + mTopicList.get(position).getTitle());
                            mContext.startActivity(intent13);
                            break;
                    }
                }
            });
        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;

            // This runs before the state switch, so for the two footer states handled there, the
            // switch overrides the visibility and text set here.
            if (position == 0) {
                //隐藏提示条
                footViewHolder.mProgressBar.setVisibility(View.GONE);
                footViewHolder.tv_state.setText("");
            }
            // Only LOADING_MORE and NO_MORE change the footer; any other footer_state value leaves
            // the views as they were last bound.
            switch (footer_state) {
                case LOADING_MORE:
                    footViewHolder.mProgressBar.setVisibility(View.VISIBLE);
                    footViewHolder.tv_state.setText("拼命加载中...");
                    break;
                case NO_MORE:
                    footViewHolder.mProgressBar.setVisibility(View.GONE);
                    footViewHolder.tv_state.setText("没有更多啦~");
                    footViewHolder.tv_state.setTextColor(Color.parseColor("#80848f"));
                    break;
            }

        }
    }

    // RecyclerView条目数-->最后一个是footView
    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows, so no footer shows at all. Otherwise one row is added
        // for the footer: for example, 5 topics give 6 rows.
        if (mTopicList != null && mTopicList.size() > 0) {
            return mTopicList.size() + 1;
        } else {
            return 0;
        }
    }

    /**
     * 更改 FootView 状态
     */
    public void changeState(int footstate) {
        // Expects LOADING_MORE or NO_MORE. notifyDataSetChanged rebinds every row, and that rebind
        // is how the footer picks up the new state.
        this.footer_state = footstate;
        notifyDataSetChanged();
    }

    /**
     * 题目条目
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * These fields are package-private because the generated
         * TopicSearchAdapter$ViewHolder_ViewBinding assigns them directly. ButterKnife.bind in the
         * constructor runs that binding, which fails if a required view is missing from the
         * layout.
         */
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.count)
        TextView count;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 纯进度条的FootView
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {
        //进度条
        @BindView(R.id.progressbar)
        ProgressBar mProgressBar;
        /**
         * Filled by TopicSearchAdapter$FootViewHolder_ViewBinding when ButterKnife.bind runs in
         * the constructor, the same way as the topic row's fields.
         */
        @BindView(R.id.foot_view_item_tv)
        TextView tv_state;

        public FootViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
