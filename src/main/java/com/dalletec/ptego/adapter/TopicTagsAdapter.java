/*
 * Shows tags as rounded labels in a RecyclerView, one text view per tag, and builds a new rounded
 * drawable on every bind. When a tag has a colour, the label text uses that colour, and the
 * background uses it passed through ColorUtils.getColorWithAlpha with 0.2f. addAll appends to the
 * constructor's list without any notify call.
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

import com.dalletec.ptego.R;
import com.dalletec.ptego.responseBean.TopicTagBean;
import com.dalletec.ptego.util.ColorUtils;

import java.util.List;

public class TopicTagsAdapter extends RecyclerView.Adapter<TopicTagsAdapter.ViewHolder> {
    public static final String TAG = "TopicTagsAdapter";
    private Context mContext;
    private List<TopicTagBean> mTagList;

    public void addAll(List<TopicTagBean> tagList) {
        this.mTagList.addAll(tagList);
    }

    public TopicTagsAdapter(List<TopicTagBean> tagList, Context context) {
        this.mTagList = tagList;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_tags, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setCornerRadius(8);
        // A tag with a null colour skips both colour calls, so the drawable gets no fill colour
        // and the text colour is not set here. A colour string that Color.parseColor cannot parse
        // throws IllegalArgumentException.
        if (mTagList.get(position).colour != null) {
            bg.setColor(ColorUtils.getColorWithAlpha(0.2f,Color.parseColor(mTagList.get(position).getColour())));
            holder.optionDetail.setTextColor(Color.parseColor(mTagList.get(position).getColour()));
        }
        holder.optionDetail.setText(mTagList.get(position).getName());
        holder.optionDetail.setBackground(bg);
    }

    @Override
    public int getItemCount() {
        return mTagList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView optionDetail;

        public ViewHolder(View itemView) {
            super(itemView);
            // The text view is looked up once per holder with findViewById, not through
            // ButterKnife, and reused on each bind.
            optionDetail = itemView.findViewById(R.id.topic_id);
        }
    }
}
