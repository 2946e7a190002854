/*
 * Shows one title-and-description row per GuideItemBean. A tap starts GuideInfoActivity with the
 * item's link and title as the extras "link" and "title". The adapter keeps the caller's list
 * itself, so addAll and outside changes both alter the same list.
 */
package com.dalletec.ptego.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalletec.ptego.R;
import com.dalletec.ptego.activity.GuideInfoActivity;
import com.dalletec.ptego.responseBean.GuideItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Articles of one guide category. A tap opens the article's link in GuideInfoActivity.
 */
public class GuideAdapter extends RecyclerView.Adapter<GuideAdapter.ViewHolder> {
    public static final String TAG = "GuideAdapter";
    /**
     * The caller's list, not a copy.
     */
    private List<GuideItemBean> mGuideList;
    /**
     * Used to start GuideInfoActivity; it must be an Activity context because no
     * FLAG_ACTIVITY_NEW_TASK is added.
     */
    private Context mContext;

    /**
     * Does not notify. Callers must call a notify method after adding.
     */
    public void addAll(ArrayList<GuideItemBean> data) {
        // A null data throws NullPointerException.
        mGuideList.addAll(data);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView description;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            description = itemView.findViewById(R.id.description);
        }
    }

    public GuideAdapter(List<GuideItemBean> guideList, Context context) {
        mGuideList = guideList;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guide, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GuideItemBean item = mGuideList.get(position);
        holder.title.setText(item.getTitle());
        holder.description.setText(item.getDescription());
        // Set on every bind so a recycled holder opens the link of the item it now shows.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, GuideInfoActivity.class);
            intent.putExtra("link", item.getLink());
            intent.putExtra("title", item.getTitle());
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return mGuideList.size();
    }
}
