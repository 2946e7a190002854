/*
 * Shows the top-level topic categories in a RecyclerView, one row per TopicBean, with a colored
 * short-name badge, the English name and the question total. The adapter reads straight from the
 * list given to its constructor, so addAll and any outside edits change what it shows once the
 * caller notifies it. Each tap checks the stored access token and opens either the login screen or
 * the exercise screen for that category.
 */
package com.dalletec.ptego.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalletec.ptego.R;
import com.dalletec.ptego.activity.ExerciseActivity;
import com.dalletec.ptego.activity.LoginActivity;
import com.dalletec.ptego.responseBean.TopicBean;
import com.dalletec.ptego.util.SharedPreferencesHelper;

import java.util.List;

/**
 * @Description: 大类别适配器
 */
public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.ViewHolder> {
    public static final String TAG = "TopicAdapter";
    /**
     * The caller's list, kept without copying; it must not be null, because getItemCount calls
     * size on it.
     */
    private List<TopicBean> mTopicList;
    private Context mContext;

    /**
     * Appends to the shared list but sends no notify event, so the caller must call a notify
     * method before the new rows appear.
     */
    public void addAll(List<TopicBean> mList) {
        mTopicList.addAll(mList);
    }

    /**
     * ButterKnife.bind fills this holder's fields through TopicAdapter$ViewHolder_ViewBinding, so
     * all three ids must exist in item_topic.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.total)
        TextView total;
        @BindView(R.id.short_name)
        TextView shortName;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public TopicAdapter(List<TopicBean> topicList, Context context) {
        mTopicList = topicList;
        mContext = context;
    }

    @NonNull
    @Override
    public TopicAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView adds the row itself, while parent still
        // supplies layout params for the item's root.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic, parent, false);
        return new TopicAdapter.ViewHolder(view);
    }

    /**
     * Builds a fresh rounded badge on each bind, tinted with the bean's color string;
     * Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
     * IllegalArgumentException for anything else.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // 创建一个GradientDrawable对象
        GradientDrawable gradientDrawable = new GradientDrawable();
        // 设置GradientDrawable形状为矩形
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // 设置GradientDrawable圆角半径为8
        gradientDrawable.setCornerRadius(8f);
        // 设置GradientDrawable背景色为该类别的颜色
        gradientDrawable.setColor(Color.parseColor(mTopicList.get(position).getColor()));
        // 将shortName控件的背景设置为GradientDrawable对象
        holder.shortName.setBackground(gradientDrawable);
        holder.name.setText(mTopicList.get(position).getEn_name());
        // Example: a question_quantity of 120 shows 总题数：120.
        holder.total.setText("总题数：" + mTopicList.get(position).getQuestion_quantity());
        holder.shortName.setText(mTopicList.get(position).getShort_name());
        // Only the category id travels to ExerciseActivity, under the extra key category_id; the
        // login screen gets no extras.
        holder.itemView.setOnClickListener(v -> {
            Log.d(TAG, "onBindViewHolder: 我被点击了！");
            if (TextUtils.isEmpty(SharedPreferencesHelper.getInstance(mContext).getStringValue("access_token"))) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, ExerciseActivity.class);
                intent.putExtra("category_id", mTopicList.get(position).getId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTopicList.size();
    }
}
