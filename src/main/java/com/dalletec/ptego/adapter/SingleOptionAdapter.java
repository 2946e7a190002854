/*
 * Shows OptionBean rows as "key.value" labels with at most one highlighted row, the one stored in
 * defItem. A tap is only forwarded to the OnItemListener with the row's layout position. The
 * highlight moves only through setDefSelect, which also posts a SingleOptionEvent and rebinds
 * every row.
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
import com.dalletec.ptego.event.SingleOptionEvent;
import com.dalletec.ptego.responseBean.OptionBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SingleOptionAdapter extends RecyclerView.Adapter<SingleOptionAdapter.ViewHolder> {

    private List<OptionBean> mOptionList;
    private Context mContext;
    public static final String TAG = "SingleOptionAdapter";
    /**
     * Highlighted position, or -1 while none has been chosen.
     */
    private int defItem = -1;

    public void addAll(List<OptionBean> optionList) {
        this.mOptionList.addAll(optionList);
    }

    /**
     * An inner holder, so its click handler can read the adapter's current onItemListener at tap
     * time.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.option_detail)
        TextView optionDetail;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // With no listener set, taps do nothing, and a tap never changes the highlight by
            // itself.
            view.setOnClickListener(view1 -> {
                if (onItemListener != null){
                    onItemListener.onClick(view1, getLayoutPosition());
                }
            });
        }
    }

    public SingleOptionAdapter(List<OptionBean> optionList, Context mContext) {
        mOptionList = optionList;
        this.mContext = mContext;
    }
    public interface OnItemListener {
        void onClick(View view, int position);
    }
    private OnItemListener onItemListener;



    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }
    /**
     * Example: setDefSelect(2) posts SingleOptionEvent(2, true), and the rebind fills row 2 with
     * white text while every other row gets the plain background.
     */
    public void setDefSelect(int index){
        this.defItem = index;
        EventBus.getDefault().post(new SingleOptionEvent(defItem, true));
        notifyDataSetChanged();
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

        // While defItem is -1 the row's background and text colour are left untouched, so a row
        // shows the layout's style or whatever a reused holder last had.
        if (defItem!=-1){
            if (defItem == position) {
                holder.itemView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_option_get_code_full));
                holder.optionDetail.setTextColor(Color.WHITE);
            } else {
                holder.itemView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_option_get_code));
                holder.optionDetail.setTextColor(Color.parseColor("#000000"));
            }
        }


    }

    @Override
    public int getItemCount() {
        return mOptionList.size();
    }

}
