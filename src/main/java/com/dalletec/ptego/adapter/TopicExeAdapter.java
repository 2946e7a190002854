/*
 * Lists the questions of one second-level category in a RecyclerView and adds a footer row that
 * reports paging state. getItemCount reserves one slot after the data, and getItemViewType marks
 * that last slot as the footer. onCreateViewHolder and onBindViewHolder then build and fill either
 * a question row or the footer. The footer's look follows footer_state, which the host sets
 * through changeState. Tapping a question row opens the login screen when no access token is
 * stored; otherwise it picks a practice activity from the question's category id and sends it the
 * same four extras.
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

import androidx.annotation.NonNull;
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

/**
 * @Description: 二级类别适配器
 */
public class TopicExeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "TopicExeAdapter";
    /**
     * The caller's list, kept by reference; while it is null or empty the adapter reports zero
     * items, so not even the footer is shown.
     */
    private List<TopicThisBean> mTopicList;
    /**
     * Used to read the stored access token and to start the practice or login activity when a row
     * is tapped.
     */
    private Context mContext;

    //正在上拉加载更多的标志
    static final int LOADING_MORE = 1;
    //没有更多数据的标志
    static final int NO_MORE = 2;
    //底部加载状态，默认正在加载更多
    int footer_state = LOADING_MORE;
    //加载更多View和普通View的标识
    static final int TYPE_FOOTER = 1; //上拉加载更多
    /**
     * The view types TYPE_ITEM 0 and TYPE_FOOTER 1 are a separate set from the footer states,
     * though TYPE_FOOTER and LOADING_MORE share the value 1. footer_state is read only when the
     * footer binds, and a value other than LOADING_MORE or NO_MORE leaves the footer's views as
     * they were.
     */
    static final int TYPE_ITEM = 0;  //普通Item

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer: with 3 questions getItemCount is 4, so position 3 gives
        // TYPE_FOOTER and positions 0 to 2 give TYPE_ITEM.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * A question row; ButterKnife.bind fills name and count through
     * TopicExeAdapter$ViewHolder_ViewBinding, so those ids must exist in item_topic_exe.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.count)
        TextView count;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The footer row, whose spinner and status text change only with footer_state.
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.progressbar)
        ProgressBar mProgressBar;
        @BindView(R.id.foot_view_item_tv)
        TextView tv_state;

        public FootViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The context comes first here, the reverse of the argument order in TopicAdapter's
     * constructor.
     */
    public TopicExeAdapter(Context context, List<TopicThisBean> topicList) {
        mContext = context;
        mTopicList = topicList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Question rows are inflated against the parent to get layout params, without being
        // attached to it.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_exe, parent, false);
            return new TopicExeAdapter.ViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            // View.inflate with a null root ignores the layout_ attributes on the footer's root
            // view, so the RecyclerView gives the footer default layout params when it attaches
            // it.
            View view = View.inflate(parent.getContext(), R.layout.recycler_load_more_layout, null);
            return new TopicExeAdapter.FootViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The holder class was chosen in onCreateViewHolder from getItemViewType, so testing the
        // class here picks the same branch as the view type.
        if (holder instanceof TopicExeAdapter.ViewHolder) {
            // position indexes the list directly, which holds for question rows because they fill
            // positions 0 to size minus 1, before the footer.
            TopicThisBean bean = mTopicList.get(position);
            TopicExeAdapter.ViewHolder viewHolder = (ViewHolder) holder;
            // Example: id 42 with the title Test shows #42 Test.
            viewHolder.name.setText("#" + bean.getId() + " " + bean.getTitle());
            // A null user_answer is shown as zero practices; otherwise its answer_times value is
            // printed, so 3 gives 你已经练习了3次.
            if (bean.getUser_answer() != null) {
                viewHolder.count.setText("你已经练习了" + mTopicList.get(position).getUser_answer().getAnswer_times() +
                        "次");
            } else {
                viewHolder.count.setText("你已经练习了 0 次");
            }
            // A new listener is set on every bind, replacing the one from the holder's previous
            // row; the token check runs at tap time, so logging in after binding changes where the
            // next tap goes.
            holder.itemView.setOnClickListener(v -> {
                // A missing or empty access_token counts as logged out, since TextUtils.isEmpty is
                // true for both null and empty strings.
                if (TextUtils.isEmpty(SharedPreferencesHelper.getInstance(mContext).getStringValue("access_token"))) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                } else {
                    // 按题型类别打开对应的做题页面
                    switch (mTopicList.get(position).getCategory_id()) {
                        // category_id is compared as a string with equals, and it must not be
                        // null, since switching on a null String throws NullPointerException; each
                        // id from 10 to 29 has a case.
                        case "10":
                            // Every branch sends the same four extras: category_id and question_id
                            // copied from the bean, title as "# 42" and name as "# 42 Test" for id
                            // 42, with a space after # unlike the row label.
                            Intent intent = new Intent(mContext, DoKouYuTopicOneActivity.class);
                            intent.putExtra("category_id", mTopicList.get(position).getCategory_id());
                            intent.putExtra("question_id", mTopicList.get(position).getId());
                            intent.putExtra("title", "# " + mTopicList.get(position).getId());
                            intent.putExtra("name", "# " + mTopicList.get(position).getId() + " " + mTopicList.get(position).getTitle());
                            mContext.startActivity(intent);
                            break;
                        // 11, 13 and 14 share one practice screen, while 10 and 12 each have their
                        // own.
                        case "11":
                        case "13":
                        case "14":
                            Intent intent2 = new Intent(mContext, DoKouYuTopicTwoActivity.class);
                            intent2.putExtra("category_id", mTopicList.get(position).getCategory_id());
                            intent2.putExtra("question_id", mTopicList.get(position).getId());
                            intent2.putExtra("title", "# " + mTopicList.get(position).getId());
                            intent2.putExtra("name", "# " + mTopicList.get(position).getId() + " " + mTopicList.get(position).getTitle());
                            mContext.startActivity(intent2);
                            break;
                        case "12":
                            Intent intent3 = new Intent(mContext, DoKouYuTopicThreeActivity.class);
                            intent3.putExtra("category_id", mTopicList.get(position).getCategory_id());
                            intent3.putExtra("question_id", mTopicList.get(position).getId());
                            intent3.putExtra("title", "# " + mTopicList.get(position).getId());
                            intent3.putExtra("name", "# " + mTopicList.get(position).getId() + " " + mTopicList.get(position).getTitle());
                            mContext.startActivity(intent3);
                            break;
                        // 15 and 16 share a single screen.
                        case "15":
                        case "16":
                            Intent intent4 = new Intent(mContext, DoXieZuoTopicOneActivity.class);
                            intent4.putExtra("category_id", mTopicList.get(position).getCategory_id());
                            intent4.putExtra("question_id", mTopicList.get(position).getId());
                            intent4.putExtra("title", "# " + mTopicList.get(position).getId());
                            intent4.putExtra("name", "# " + mTopicList.get(position).getId() + " " + mTopicList.get(position).getTitle());
                            mContext.startActivity(intent4);
                            break;
                        // Ids 17 to 21 open the One, Four, Two, Three and Five screens in that
                        // order, so the class suffixes do not follow id order.
                        case "17":
                            Intent intent5 = new Intent(mContext, DoYueDuTopicOneActivity.class);
                            intent5.putExtra("category_id", mTopicList.get(position).getCategory_id());
                            intent5.putExtra("question_id", mTopicList.get(position).getId());
                            intent5.putExtra("title", "# " + mTopicList.get(position).getId());
                            intent5.putExtra("name", "# " + mTopicList.get(position).getId() + " " + mTopicList.get(position).getTitle());
                            mContext.startActivity(intent5);
                            break;
                        case "18":
                            Intent intent6 = new Intent(mContext, DoYueDuTopicFourActivity.class);
                            intent6.putExtra("category_id", mTopicList.get(position).getCategory_id());
                            intent6.putExtra("question_id", mTopicList.get(position).getId());
                            intent6.putExtra("title", "# " + mTopicList.get(position).getId());
                            intent6.putExtra("name", "# " + mTopicList.get(position).getId() + " " + mTopicList.get(position).getTitle());
                            mContext.startActivity(intent6);
                            break;
                        case "19":
                            Intent intent7 = new Intent(mContext, DoYueDuTopicTwoActivity.class);
                            intent7.putExtra("category_id", mTopicList.get(position).getCategory_id());
                            intent7.putExtra("question_id", mTopicList.get(position).getId());
                            intent7.putExtra("title", "# " + mTopicList.get(position).getId());
                            intent7.putExtra("name", "# " + mTopicList.get(position).getId() + " " + mTopicList.get(position).getTitle());
                            mContext.startActivity(intent7);
                            break;
                        case "20":
                            Intent intent8 = new Intent(mContext, DoYueDuTopicThreeActivity.class);
                            intent8.putExtra("category_id", mTopicList.get(position).getCategory_id());
                            intent8.putExtra("question_id", mTopicList.get(position).getId());
                            intent8.putExtra("title", "# " + mTopicList.get(position).getId());
                            intent8.putExtra("name", "# " + mTopicList.get(position).getId() + " " + mTopicList.get(position).getTitle());
                            mContext.startActivity(intent8);
                            break;
                        case "21":
                            Intent intent9 = new Intent(mContext, DoYueDuTopicFiveActivity.class);
                            intent9.putExtra("category_id", mTopicList.get(position).getCategory_id());
                            intent9.putExtra("question_id", mTopicList.get(position).getId());
                            intent9.putExtra("title", "# " + mTopicList.get(position).getId());
                            intent9.putExtra("name", "# " + mTopicList.get(position).getId() + " " + mTopicList.get(position).getTitle());
                            mContext.startActivity(intent9);
                            break;
                        // 22 and 29 share a screen; 23, 26 and 27 share another below, and 24, 25
                        // and 28 each get their own.
                        case "22":
                        case "29":
                            Intent intent1 = new Intent(mContext, DoTingLiTopicOneActivity.class);
                            intent1.putExtra("category_id", mTopicList.get(position).getCategory_id());
                            intent1.putExtra("question_id", mTopicList.get(position).getId());
                            intent1.putExtra("title", "# " + mTopicList.get(position).getId());
                            intent1.putExtra("name", "# " + mTopicList.get(position).getId() + " " + mTopicList.get(position).getTitle());
                            mContext.startActivity(intent1);
                            break;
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


                        // There is no default branch, so a category id outside 10 to 29 makes the
                        // tap do nothing.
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
        } else if (holder instanceof TopicExeAdapter.FootViewHolder) {
            // Footer branch, reached only for the extra last position that getItemCount adds after
            // the data.
            TopicExeAdapter.FootViewHolder footViewHolder = (FootViewHolder) holder;
            //底部视图位于首位时隐藏加载状态
            if (position == 0) {
                footViewHolder.mProgressBar.setVisibility(View.GONE);
                footViewHolder.tv_state.setText("");
            }
            // LOADING_MORE shows the spinner with a loading message; NO_MORE hides it and shows an
            // end-of-list message in gray.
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


    @Override
    public int getItemCount() {
        // Example: 5 questions give 6 items, the sixth being the footer; a null or empty list
        // gives 0.
        if (mTopicList != null && mTopicList.size() > 0) {
            return mTopicList.size() + 1; //最后一项显示加载更多widget
        }
        return 0;
    }

    /**
     * Stores the state and calls notifyDataSetChanged, which rebinds every visible row along with
     * the footer; callers pass LOADING_MORE or NO_MORE.
     */
    public void changeState(int footer_state) {
        this.footer_state = footer_state;
        notifyDataSetChanged();
    }
}
