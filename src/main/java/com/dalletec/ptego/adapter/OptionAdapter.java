/*
 * Displays OptionBean entries read-only as "key.value" labels in a list that is shared with the
 * caller. Rows carry no selection state, and a tap only writes a debug log line.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalletec.ptego.R;
import com.dalletec.ptego.responseBean.OptionBean;

import java.util.List;

public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.ViewHolder> {

    private List<OptionBean> mOptionList;
    private Context mContext;
    public static final String TAG = "OptionAdapter";

    /**
     * Appends to the caller's list without a change notification, so new rows show only after the
     * caller notifies the adapter.
     */
    public void addAll(List<OptionBean> optionList) {
        this.mOptionList.addAll(optionList);
    }

    /**
     * A static nested holder, so it keeps no reference to the adapter. Its label is looked up once
     * per holder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.option_detail)
        TextView optionDetail;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public OptionAdapter(List<OptionBean> optionList, Context mContext) {
        mOptionList = optionList;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.optionDetail.setText(mOptionList.get(position).getKey() + "." + mOptionList.get(position).
                getValue());
        // A tap only logs and changes nothing in the row or the data.
        holder.itemView.setOnClickListener(view -> {
            Log.d(TAG, "onBindViewHolder: 我被点击了！");
        });
    }


    @Override
    public int getItemCount() {
        // One row per option, with no extra rows.
        return mOptionList.size();
    }

}
