/*
 * Shows a list of ReplyChild entries, each row as an avatar image and a line of text. The adapter
 * keeps the list it was given as its backing store: getItemCount reads its size, onBindViewHolder
 * reads entries by position, and addAll replaces its contents in place. Rows are inflated from
 * item_apply_small, and ButterKnife attaches their views through
 * ApplySmallAdapter$ViewHolder_ViewBinding.
 */
package com.dalletec.ptego.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.photopicker.widget.BGAImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalletec.ptego.R;
import com.dalletec.ptego.responseBean.ReplyChild;

import java.util.List;

public class ApplySmallAdapter extends RecyclerView.Adapter<ApplySmallAdapter.ViewHolder> {
    private Context mContext;
    private List<ReplyChild> mReplyList;
    public static final String TAG = "ApplyAdapter";


    /**
     * Empties the backing list and copies in the new entries. It sends RecyclerView no change
     * notice, so the caller has to trigger a refresh before the rows change.
     */
    public void addAll(List<ReplyChild> replyList) {
        mReplyList.clear();
        mReplyList.addAll(replyList);
    }

    public ApplySmallAdapter(List<ReplyChild> replyList,Context context) {
        mReplyList = replyList;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_apply_small, parent, false);
            return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //用户头像
        Log.d(TAG, "onBindViewHolder: "+mReplyList.get(position));
        RequestOptions requestOptions = new RequestOptions();
        // The same default head image shows while the avatar loads and stays if the load fails.
        requestOptions.placeholder(R.mipmap.default_head).error(R.mipmap.default_head);
        Glide.with(mContext).load(mReplyList.get(position).getUser().getAvatar()).apply(requestOptions).into(holder.head);
        //留言文字内容
        holder.content.setText(mReplyList.get(position).getContent());
    }

    @Override
    public int getItemCount() {
        return mReplyList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.head) BGAImageView head;
        @BindView(R.id.content) TextView content;

        public ViewHolder(View view) {
            super(view);
            // ButterKnife finds the binding class by this holder's class name with _ViewBinding
            // appended and fills head and content from the row view.
            ButterKnife.bind(this, view);
        }
    }
}
