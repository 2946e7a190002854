package com.dalletec.ptego.adapter;

import android.content.Context;

import com.dalletec.ptego.responseBean.Article;
import com.dalletec.ptego.responseBean.GuideItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Articles of one KnowPteAdapter section: GuideAdapter's rows, made from the section's articles.
 * A tap opens the article's link in GuideInfoActivity.
 */
public class KnowPteInAdapter extends GuideAdapter {

    public KnowPteInAdapter(ArrayList<Article> articleList, Context context) {
        super(rows(articleList), context);
    }

    private static List<GuideItemBean> rows(List<Article> articleList) {
        List<GuideItemBean> rows = new ArrayList<>();
        for (Article article : articleList) {
            GuideItemBean row = new GuideItemBean();
            row.setTitle(article.getTitle());
            row.setDescription(article.getDescription());
            row.setLink(article.getLink());
            rows.add(row);
        }
        return rows;
    }
}
