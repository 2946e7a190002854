/*
 * Shows OptionBean rows as "key.value" labels coloured by each option's flag, without click
 * handling. Each bind sets both background and text colour, so a reused holder never keeps another
 * row's style. The list passed in is shared with the caller.
 */
package com.dalletec.ptego.adapter;

import android.content.Context;
import android.graphics.Color;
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

public class SingleOptionResultAdapter extends RecyclerView.Adapter<SingleOptionResultAdapter.ViewHolder> {

    private List<OptionBean> mOptionList;
    private Context mContext;
    public static final String TAG = "SingleOptionResultAdapter";

    /**
     * Appends to the caller's list without notifying the adapter, so new rows show only after the
     * caller calls a notify method.
     */
    public void addAll(List<OptionBean> optionList) {
        this.mOptionList.addAll(optionList);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.option_detail)
        TextView optionDetail;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }

    public SingleOptionResultAdapter(List<OptionBean> optionList, Context mContext) {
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
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.optionDetail.setText(mOptionList.get(position).getKey() + "." + mOptionList.get(position).
                getValue());
        // The literals are compared first, so a null flag falls through to the plain branch. Flag
        // "2" gets the filled background and flag "1" the green filled one, both with white text.
        if ("2".equals(mOptionList.get(position).getFlag())) {
            holder.itemView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_option_get_code_full));
            holder.optionDetail.setTextColor(Color.WHITE);
        } else if ("1".equals(mOptionList.get(position).getFlag())) {
            holder.itemView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_option_get_code_green_full));
            holder.optionDetail.setTextColor(Color.WHITE);
        } else {
            // Any other flag, null included, gets the plain background with the plain text colour.
            holder.itemView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_option_get_code));
            holder.optionDetail.setTextColor(Color.parseColor("#000000"));
        }

    }

    @Override
    public int getItemCount() {
        // One row per option.
        return mOptionList.size();
    }

}
