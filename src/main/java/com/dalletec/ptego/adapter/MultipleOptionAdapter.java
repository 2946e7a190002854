/*
 * Shows OptionBean rows as "key.value" labels, and any number of them can be toggled on.
 * onBindViewHolder draws each row from the selected set of positions and installs a click handler.
 * The handler flips the row's tag, updates the set, restyles the row at once and posts a
 * SingleOptionEvent carrying the position and the new state. The list passed to the constructor is
 * shared with the caller and read at bind time.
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

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class MultipleOptionAdapter extends RecyclerView.Adapter<MultipleOptionAdapter.ViewHolder> {

    private List<OptionBean> mOptionList;
    private Context mContext;
    // Positions of the options toggled on, so a reused row is bound with its own option's state.
    private Set<Integer> selected = new HashSet<>();
    public static final String TAG = "SingleOptionAdapter";

    /**
     * Appends to the caller's list without a change notification, so new rows appear only after
     * the caller notifies the adapter.
     */
    public void addAll(List<OptionBean> optionList) {
        this.mOptionList.addAll(optionList);
    }

    /**
     * An inner, non-static holder whose only view is the option label, looked up when the holder
     * is built.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.option_detail)
        TextView optionDetail;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public MultipleOptionAdapter(List<OptionBean> optionList, Context mContext) {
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
        // Each row's label is the option's key, a dot and its value, such as "A.text".
        holder.optionDetail.setText(mOptionList.get(position).getKey() + "." + mOptionList.get(position).
                getValue());
        // The row's background, text colour and tag show the selection kept in selected; the data
        // list never records it.
        boolean on = selected.contains(position);
        holder.itemView.setBackground(mContext.getResources().getDrawable(on ? R.drawable.bg_option_get_code_full : R.drawable.bg_option_get_code));
        holder.optionDetail.setTextColor(on ? Color.WHITE : Color.parseColor("#ff000000"));
        holder.optionDetail.setTag(on ? "select" : "un_select");
        // The tag set just above picks the branch: "un_select" turns the row on, and any other tag
        // turns it off. Example: tapping position 2 while it is off posts SingleOptionEvent(2,
        // true), adds 2 to selected and fills the background. A second tap posts (2, false) and
        // removes it.
        holder.itemView.setOnClickListener(view -> {
            if (holder.optionDetail.getTag().toString().equals("un_select")) {
                EventBus.getDefault().post(new SingleOptionEvent(position, true));
                selected.add(position);
                holder.itemView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_option_get_code_full));
                holder.optionDetail.setTextColor(Color.WHITE);
                holder.optionDetail.setTag("select");
            } else {
                EventBus.getDefault().post(new SingleOptionEvent(position, false));
                // Set has only remove(Object), so the int is boxed and the element 2 is removed,
                // not the element at index 2.
                selected.remove(position);
                holder.itemView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_option_get_code));
                holder.optionDetail.setTextColor(Color.parseColor("#ff000000"));
                holder.optionDetail.setTag("un_select");
            }
        });
    }


    @Override
    public int getItemCount() {
        // One row per option, with no header or footer.
        return mOptionList.size();
    }

}
