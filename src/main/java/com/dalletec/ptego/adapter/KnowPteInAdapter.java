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
import com.dalletec.ptego.responseBean.Article;

import java.util.ArrayList;

/**
 * Articles of one KnowPteAdapter section. A tap opens the article's link in GuideInfoActivity.
 */
public class KnowPteInAdapter extends RecyclerView.Adapter<KnowPteInAdapter.ViewHolder> {
    public static final String TAG = "KnowPteInAdapter";
    private ArrayList<Article> mArticleList;
    private Context mContext;

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView description;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            description = itemView.findViewById(R.id.description);
        }
    }

    public KnowPteInAdapter(ArrayList<Article> articleList, Context context) {
        mArticleList = articleList;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_know_pte_in, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Article article = mArticleList.get(position);
        holder.title.setText(article.getTitle());
        holder.description.setText(article.getDescription());
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, GuideInfoActivity.class);
            intent.putExtra("link", article.getLink());
            intent.putExtra("title", article.getTitle());
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return mArticleList.size();
    }
}
