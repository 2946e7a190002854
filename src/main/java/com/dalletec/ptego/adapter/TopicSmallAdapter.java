/*
 * Shows topics as coloured chips that switch between selected and unselected on tap. Each change
 * is posted on the default EventBus as a ModifyCataEvent carrying the new state and the topic id.
 * The selected list is the shared state: binding reads it to choose each chip's alpha, and the
 * click listener updates it along with the alpha, so a recycled row shows the right state. addAll
 * appends to the list passed to the constructor without telling RecyclerView, so new chips appear
 * only once the adapter is notified.
 */
package com.dalletec.ptego.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalletec.ptego.R;
import com.dalletec.ptego.event.ModifyCataEvent;
import com.dalletec.ptego.responseBean.TopicBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TopicSmallAdapter extends RecyclerView.Adapter<TopicSmallAdapter.ViewHolder> {
    public static final String TAG = "TopicSmallAdapter";
    private Context mContext;
    private List<TopicBean> mTopicList;
    /**
     * Ids of the selected chips, so that a rebound chip keeps its look.
     */
    private List<String> selected = new ArrayList<>();

    public void addAll(List<TopicBean> topicBeans) {
        this.mTopicList.addAll(topicBeans);
    }

    public TopicSmallAdapter(List<TopicBean> topics, Context context) {
        this.mTopicList = topics;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_small, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A new drawable is made on every bind, so no alpha from an earlier bind carries over. Its
        // fill comes from the topic's colour string through Color.parseColor, which throws
        // IllegalArgumentException on a string it cannot parse.
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setCornerRadius(8);
        bg.setColor(Color.parseColor(mTopicList.get(position).getColor()));
        holder.shortName.setBackground(bg);
        // Each bind shows the chip's own state: alpha 255 when selected, else 100, the unselected
        // look.
        holder.shortName.getBackground().setAlpha(selected.contains(mTopicList.get(position).getId()) ? 255 : 100);
        holder.shortName.setText(mTopicList.get(position).getShort_name());

        // 背景透明度表示选中状态，点击切换并通知所选分类
        holder.itemView.setOnClickListener(v -> {
            // The current alpha acts as the toggle state. At 255 (selected), a tap drops the alpha
            // to 100, removes the id and posts false; at any other alpha, a tap raises it to 255,
            // adds the id and posts true.
            if (holder.shortName.getBackground().getAlpha() == 255) {
                holder.shortName.getBackground().setAlpha(100);
                selected.remove(mTopicList.get(position).getId());
                EventBus.getDefault().post(new ModifyCataEvent(false, mTopicList.get(position).getId()));
            } else {
                holder.shortName.getBackground().setAlpha(255);
                selected.add(mTopicList.get(position).getId());
                EventBus.getDefault().post(new ModifyCataEvent(true, mTopicList.get(position).getId()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTopicList.size();
    }

    static
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.short_name)
        TextView shortName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
