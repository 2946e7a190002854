/*
 * Shows guide sections, each with a title and a nested vertical list of that section's articles
 * rendered by KnowPteInAdapter. Every bind gives the row's inner RecyclerView a fresh layout
 * manager and a fresh inner adapter built from that section's article list.
 */
package com.dalletec.ptego.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalletec.ptego.R;
import com.dalletec.ptego.responseBean.KnowPteBean;

import java.util.List;

public class KnowPteAdapter extends RecyclerView.Adapter<KnowPteAdapter.ViewHolder>{
    public static final String TAG = "GuideAdapter";

    private List<KnowPteBean> mSectionList;
    private Context mContext;
    /**
     * Holds only the inner adapter of the most recently bound section, since each bind replaces
     * it.
     */
    private KnowPteInAdapter adapter;

    /**
     * Appends to the list passed to the constructor without notifying; the caller must notify for
     * new sections to show.
     */
    public void addAll(List<KnowPteBean> data) {
        this.mSectionList.addAll(data);
    }

    // 自定义 RecyclerView.ViewHolder
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.in)
        RecyclerView in;

        @BindView(R.id.in_title)
        TextView name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    public KnowPteAdapter(List<KnowPteBean> sectionList, Context context) {
        mSectionList = sectionList;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //创建ViewHolder，返回每一项的布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_know_pte,parent , false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        //将数据绑定到控件上
        Log.d(TAG, "onBindViewHolder: " + mSectionList.get(position));
        holder.name.setText(mSectionList.get(position).getName());

        // One span, vertical, so the inner list is a single column.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
        // Setting a new layout manager and adapter on each bind replaces whatever a recycled row
        // showed before, so one section's articles never appear under another title.
        holder.in.setLayoutManager(layoutManager);

        adapter = new KnowPteInAdapter(mSectionList.get(position).getArticle(), mContext);
        holder.in.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        //返回Item项目的个数
        return mSectionList.size();
    }

}
