/*
 * Lists OptionBean entries, each row showing the key and value joined by a dot; for example, key
 * "A" and value "Red" give "A.Red". The adapter reads and grows the list passed to its
 * constructor, and addAll appends to it without clearing. Rows are inflated from item_option, and
 * ButterKnife attaches their text view.
 */
package com.dalletec.ptego.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalletec.ptego.R;
import com.dalletec.ptego.responseBean.OptionBean;

import java.util.List;

public class DragAdapter extends RecyclerView.Adapter<DragAdapter.ViewHolder> {
    private Context mContext;
    private List<OptionBean> mOptionList;
    public static final String TAG = "DragAdapter";



    /**
     * Appends rather than replaces and sends no change notice, so the caller has to notify the
     * adapter afterwards for new rows to show.
     */
    public void addAll(List<OptionBean> optionList) {

        mOptionList.addAll(optionList);
    }

    public DragAdapter(List<OptionBean> optionList,Context context) {
        mOptionList = optionList;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_option, parent, false);
            return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reads the entry twice by the same position; both the key and the value go through string
        // concatenation.
        holder.optionDetail.setText(mOptionList.get(position).getKey()+"."+mOptionList.get(position).getValue());
    }

    @Override
    public int getItemCount() {
        return mOptionList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.option_detail)
        TextView optionDetail;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
