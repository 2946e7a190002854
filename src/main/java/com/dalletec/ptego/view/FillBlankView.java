package com.dalletec.ptego.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalletec.ptego.R;
import com.dalletec.ptego.activity.FillBlankSendEvent;
import com.dalletec.ptego.event.SelectResultEvent;
import com.dalletec.ptego.view.dragFillBlank.AnswerRange;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 输入型填空：点击第 i 个空，把当前填写的词和 i 交给 listener（由它弹出输入框），
 * answerCallback 把输入的词填回该空。
 */
public class FillBlankView extends RelativeLayout {
    private TextView tvContent;
    private String content;
    private List<AnswerRange> rangeList;
    private List<String> answerList;
    private FillBlankSendEvent listener;

    public FillBlankView(Context context) {
        this(context, null);
    }

    public FillBlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_fill_blank, this);
        tvContent = (TextView) findViewById(R.id.tv_content);
        // Without LinkMovementMethod, the ClickableSpans never receive taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setLinstener(FillBlankSendEvent listener) {
        this.listener = listener;
    }

    /**
     * rangeList holds the blanks of content in text order; every blank starts empty ("").
     */
    public void setData(String content, List<AnswerRange> rangeList) {
        if (TextUtils.isEmpty(content) || rangeList == null || rangeList.isEmpty()) {
            return;
        }
        this.content = content;
        this.rangeList = rangeList;
        answerList = new ArrayList<>();
        for (int i = 0; i < rangeList.size(); i++) {
            answerList.add("");
        }
        showContent();
    }

    /**
     * Fills blank position with word and posts it, keyed by the blank's index, as
     * SelectResultEvent. An empty word leaves the blank as it was.
     */
    public void answerCallback(String word, int position) {
        if (TextUtils.isEmpty(word.trim())) {
            return;
        }
        answerList.set(position, word);
        EventBus.getDefault().post(new SelectResultEvent(position, word));
        showContent();
    }

    /**
     * Rebuilds the text from the original content: an empty blank shows its underscores in red,
     * a filled one its word, space-padded and underlined. Either is clickable.
     */
    private void showContent() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int last = 0;
        for (int i = 0; i < rangeList.size(); i++) {
            AnswerRange range = rangeList.get(i);
            builder.append(content, last, range.start);
            int start = builder.length();
            String answer = answerList.get(i);
            builder.append(TextUtils.isEmpty(answer) ? content.substring(range.start, range.end) : " " + answer + " ");
            // The click span goes first: its updateDrawState would otherwise drop the underline.
            builder.setSpan(new BlankClickableSpan(i), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            Object style = TextUtils.isEmpty(answer) ? new ForegroundColorSpan(Color.parseColor("#ffe74a45")) : new UnderlineSpan();
            builder.setSpan(style, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            last = range.end;
        }
        builder.append(content, last, content.length());
        tvContent.setText(builder);
    }

    class BlankClickableSpan extends ClickableSpan {
        private int position;

        public BlankClickableSpan(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.sendEvent(answerList.get(position), position);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }
}
