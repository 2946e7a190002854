/*
 * Shows a list of favorite questions with one extra footer row after the last item, which reports
 * whether more entries are loading. Each row shows the question title and the category short name.
 * In normal mode a tap opens a practice screen chosen by category id. In edit mode the row shows a
 * check image and taps go to a registered listener, which must be set before any edit-mode tap.
 * setEditMode and changeState each rebind every row, and a user with no stored access token is
 * sent to login instead.
 */
package com.dalletec.ptego.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.dalletec.ptego.responseBean.MyCollectionBean;
import com.dalletec.ptego.util.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class FavoritesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "FavoritesAdapter";
    /**
     * View types returned by getItemViewType. TYPE_FOOTER shares the value 1 with LOADING_MORE,
     * but the two are compared against different fields, so they never mix.
     */
    static final int TYPE_ITEM = 0;
    static final int TYPE_FOOTER = 1;  //说明是带有Footer的
    /**
     * Footer states kept in footer_state. Any other value leaves the footer views as they were
     * last set.
     */
    static final int LOADING_MORE = 1;
    static final int NO_MORE = 2;          //数据全部加载完毕，没有更多了
    private Context mContext;
    private List<MyCollectionBean> mTopicList;
    /**
     * Compared only against MYLIVE_MODE_CHECK, so any non-zero value behaves as edit mode.
     */
    int mEditMode = 0;//0 is normal mode ,1 is edit ;
    int footer_state = LOADING_MORE;//上啦状态
    /**
     * The mEditMode value for normal mode: check images are hidden and taps open the practice
     * screen.
     */
    private static final int MYLIVE_MODE_CHECK = 0;

    public FavoritesAdapter(Context context, List<MyCollectionBean> topicList) {
        mContext = context;
        mTopicList = topicList;
    }

    /**
     * The last position is always the footer. Example: 3 favorites give getItemCount 4, so
     * positions 0 to 2 are items and position 3 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        //最后一个item设置为footerView
        if (position + 1 == getItemCount()) {
            //可以制定两种样式，也可以根据position来制定多种样式
            return TYPE_FOOTER;
        } else {
            //不仅可以根据状态来确定样式（正常，加载中...的样子）
            return TYPE_ITEM;
        }
    }

    /**
     * Returns the backing list, creating an empty one if none was given. The adapter is not
     * notified, so a caller that changes the list must call a notify method.
     */
    public List<MyCollectionBean> getMyLiveList() {
        if (mTopicList == null) {
            mTopicList = new ArrayList<>();
        }
        return mTopicList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Item rows are inflated against the parent without being attached to it; the footer is
        // inflated with no parent.
        if (viewType == TYPE_ITEM) {
            //获得视图
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fav, parent, false);
            //创建ViewHolder
            return new ViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            //获取FooterView
            View view = View.inflate(parent.getContext(), R.layout.recycler_load_more_layout, null);
            //创建ViewHolder
            return new FootViewHolder(view);
        }
        // getItemViewType only yields TYPE_ITEM or TYPE_FOOTER, so this return is not reached.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // position indexes mTopicList directly, which holds because the footer is always the last
        // position.
        if (holder instanceof ViewHolder){
            MyCollectionBean bean = mTopicList.get(position);
            ViewHolder viewHolder = (ViewHolder)holder;
            // If getQuestion() or getCategory() returns null, this throws a NullPointerException.
            viewHolder.name.setText(bean.getQuestion().getTitle());
            viewHolder.count.setText(bean.getCategory().getShort_name());
            // Both branches set the visibility, so a recycled row never keeps the check-image
            // state of the row it showed before.
            if (mEditMode == MYLIVE_MODE_CHECK){
                viewHolder.check_box.setVisibility(View.GONE);
            }else {
                viewHolder.check_box.setVisibility(View.VISIBLE);
                if (bean.isSelect()){
                    viewHolder.check_box.setImageResource(R.mipmap.ic_checked);
                }else {
                    viewHolder.check_box.setImageResource(R.mipmap.ic_uncheck);
                }
            }
            // A new listener is set on every bind. It captures the bound position, so the
            // normal-mode branch reads the entry that was at that position when the row was bound.
            holder.itemView.setOnClickListener(view->{
                // An empty or missing access token opens the login screen and skips both mode
                // branches.
                String token = SharedPreferencesHelper.getInstance(mContext).getStringValue("access_token");
                if (TextUtils.isEmpty(token)){
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }else {
                    if (mEditMode == MYLIVE_MODE_CHECK){
                        // Maps the category id string to a practice screen, passing the question
                        // id as the extra question_id. Several ids share a screen: for example 11,
                        // 13 and 14 all open DoKouYuTopicTwoActivity. An id that is not listed
                        // opens nothing.
                        switch (mTopicList.get(position).getCategory().getId()){
                            case "10":
                                Intent dokouyu10 = new Intent(mContext, DoKouYuTopicOneActivity.class);
                                dokouyu10.putExtra("question_id",mTopicList.get(position).getQuestion().getId());
                                mContext.startActivity(dokouyu10);
                                break;
                            case "11":
                            case "13":
                            case "14":
                                Intent dokouyu11 = new Intent(mContext, DoKouYuTopicTwoActivity.class);
                                dokouyu11.putExtra("question_id",mTopicList.get(position).getQuestion().getId());
                                mContext.startActivity(dokouyu11);
                                break;
                            case "12":
                                Intent dokouyu12 = new Intent(mContext, DoKouYuTopicThreeActivity.class);
                                dokouyu12.putExtra("question_id",mTopicList.get(position).getQuestion().getId());
                                mContext.startActivity(dokouyu12);
                                break;
                            case "15":
                            case "16":
                                Intent doxiezuo15 = new Intent(mContext, DoXieZuoTopicOneActivity.class);
                                doxiezuo15.putExtra("question_id",mTopicList.get(position).getQuestion().getId());
                                mContext.startActivity(doxiezuo15);
                                break;
                            case "17":
                                Intent doyuedu17 = new Intent(mContext, DoYueDuTopicOneActivity.class);
                                doyuedu17.putExtra("question_id",mTopicList.get(position).getQuestion().getId());
                                mContext.startActivity(doyuedu17);
                                break;
                            case "18":
                                Intent doyuedu18 = new Intent(mContext, DoYueDuTopicFourActivity.class);
                                doyuedu18.putExtra("question_id",mTopicList.get(position).getQuestion().getId());
                                mContext.startActivity(doyuedu18);
                                break;
                            case "19":
                                Intent doyuedu19 = new Intent(mContext, DoYueDuTopicTwoActivity.class);
                                doyuedu19.putExtra("question_id",mTopicList.get(position).getQuestion().getId());
                                mContext.startActivity(doyuedu19);
                                break;
                            case "20":
                                Intent doyuedu20 = new Intent(mContext, DoYueDuTopicThreeActivity.class);
                                doyuedu20.putExtra("question_id",mTopicList.get(position).getQuestion().getId());
                                mContext.startActivity(doyuedu20);
                                break;
                            case "21":
                                Intent doyuedu21 = new Intent(mContext, DoYueDuTopicFiveActivity.class);
                                doyuedu21.putExtra("question_id",mTopicList.get(position).getQuestion().getId());
                                mContext.startActivity(doyuedu21);
                                break;
                            case "22":
                            case "29":
                                Intent dotingli22 = new Intent(mContext, DoTingLiTopicOneActivity.class);
                                dotingli22.putExtra("question_id",mTopicList.get(position).getQuestion().getId());
                                mContext.startActivity(dotingli22);
                                break;
                            case "23":
                            case "26":
                            case "27":
                                Intent dotingli23 = new Intent(mContext, DoTingLiTopicTwoActivity.class);
                                dotingli23.putExtra("question_id",mTopicList.get(position).getQuestion().getId());
                                mContext.startActivity(dotingli23);
                                break;
                            case "24":
                                Intent dotingli24 = new Intent(mContext, DoTingLiTopicFourActivity.class);
                                dotingli24.putExtra("question_id",mTopicList.get(position).getQuestion().getId());
                                mContext.startActivity(dotingli24);
                                break;
                            case "25":
                                Intent dotingli25 = new Intent(mContext, DoTingLiTopicThreeActivity.class);
                                dotingli25.putExtra("question_id",mTopicList.get(position).getQuestion().getId());
                                mContext.startActivity(dotingli25);
                                break;
                            case "28":
                                Intent dotingli28 = new Intent(mContext, DoTingLiTopicFiveActivity.class);
                                dotingli28.putExtra("question_id",mTopicList.get(position).getQuestion().getId());
                                mContext.startActivity(dotingli28);
                                break;
                        }
                    } else{
                        // Edit mode passes the holder's current adapter position and the whole
                        // list. The listener field is used without a null check, so
                        // setOnItemClickListener must have been called first.
                        mOnItemClickListener.onItemClickListener(holder.getAdapterPosition(), mTopicList);
                    }
                }
            });

        }else if (holder instanceof FootViewHolder){
            FootViewHolder footViewHolder = (FootViewHolder)holder;
            if (position == 0){
                footViewHolder.mProgressBar.setVisibility(View.GONE);
                footViewHolder.tv_state.setText("");
            }
            // LOADING_MORE shows the spinner and a loading text. NO_MORE hides the spinner and
            // shows a grey end-of-list text, and it is the only state that sets a text color.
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
        // The footer is counted only when there is at least one favorite. Example: 5 favorites
        // give 6, while a null or empty list gives 0 rows and no footer.
        if (mTopicList != null && mTopicList.size() > 0){
            return mTopicList.size()+1;//here add the Footer count
        }else {
            return 0;
        }
    }

    /**
     * Receives edit-mode taps; it stays null until setOnItemClickListener is called.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClickListener(int position, List<MyCollectionBean> topicList);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Takes LOADING_MORE or NO_MORE and rebinds every row, including the footer, so the new footer
     * text shows.
     */
    public void changeState(int status) {
        footer_state = status;
        notifyDataSetChanged();
    }

    /**
     * 0 selects normal mode and other values select edit mode. Rebinding all rows makes the check
     * images appear or disappear at once.
     */
    public void setEditMode(int mode) {
        mEditMode = mode;
        notifyDataSetChanged();
    }

    /**
     * Holder for one favorite row; ButterKnife.bind fills its three views by id through the
     * matching binding class.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.count)
        TextView count;
        @BindView(R.id.check_box)
        ImageView check_box;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Holder for the footer row; its progress bar and status text are filled by ButterKnife.bind
     * through the footer binding class.
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.progressbar)
        ProgressBar mProgressBar;

        @BindView(R.id.foot_view_item_tv)
        TextView tv_state;

        public FootViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }


}
