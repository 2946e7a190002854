/*
 * A bottom sheet that shows two tabs, daan and jiexi, from strings passed to the constructor.
 * onCreateView inflates dialog_answer, binds the views with ButterKnife, then initView wires the
 * tabs. The daan tab shows plain text in content_txt, while the jiexi tab renders HTML in the
 * WebView. The active tab is red on white, and the other takes the font and topic_background
 * colors. Null or empty strings fall back to placeholder text.
 */
package com.dalletec.ptego.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalletec.ptego.R;

/**
 * 底部弹窗dialog
 */
public class MyBottomSheetDialog extends BaseBottomSheetDialog {
    @BindView(R.id.daan)
    TextView daan_txt;
    @BindView(R.id.jiexi)
    TextView jiexi_txt;
    @BindView(R.id.neirong)
    TextView content_txt;
    @BindView(R.id.webview)
    WebView webview;
    private String daan;
    private String jiexi;

    public MyBottomSheetDialog(String daan, String jiexi) {
        this.daan = daan;
        this.jiexi = jiexi;
    }

    @Override
    protected int getHeight() {
        // The sheet is the screen height minus 400 pixels, e.g. a 1920 px screen gives 1520 px.
        return getResources().getDisplayMetrics().heightPixels - 400;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_answer, container);
        // Binding has to happen before initView, which uses the bound fields.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        // The daan tab starts highlighted, matching the text set at the end of initView.
        daan_txt.setTextColor(Color.RED);
        daan_txt.setBackgroundColor(Color.WHITE);
        daan_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                daan_txt.setTextColor(Color.RED);
                daan_txt.setBackgroundColor(Color.WHITE);
                jiexi_txt.setTextColor(getResources().getColor(R.color.font));
                jiexi_txt.setBackgroundColor(getResources().getColor(R.color.topic_background));
                // Only one content area is visible at a time: the daan tab hides the WebView and
                // shows content_txt.
                webview.setVisibility(View.GONE);
                content_txt.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(daan))
                    content_txt.setText("暂无答案~");
                else
                    content_txt.setText(daan);
            }
        });
        jiexi_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jiexi_txt.setTextColor(Color.RED);
                jiexi_txt.setBackgroundColor(Color.WHITE);
                daan_txt.setTextColor(getResources().getColor(R.color.font));
                daan_txt.setBackgroundColor(getResources().getColor(R.color.topic_background));

                // jiexi is loaded as HTML with a null base URL, and it is reloaded on every click.
                webview.setVisibility(View.VISIBLE);
                content_txt.setVisibility(View.GONE);
                if (TextUtils.isEmpty(jiexi))
                    webview.loadDataWithBaseURL(null, "暂无解析~", "text/html", "utf-8", null);
                else
                    webview.loadDataWithBaseURL(null, jiexi, "text/html", "utf-8", null);
            }
        });

        // content_txt is filled on open, so the daan tab has text before any click.
        if (TextUtils.isEmpty(daan))
            content_txt.setText("暂无答案~");
        else
            content_txt.setText(daan);
    }
}
