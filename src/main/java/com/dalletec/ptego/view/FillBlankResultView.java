/*
 * Shows a text with blank ranges coloured red and fills answers into those blanks. setData keeps
 * the original text and a copy of the range list. updateAnswer rebuilds from those originals each
 * time and calls fillAnswer for every non-empty answer. fillAnswer replaces one range, underlines
 * the answer apart from its trailing part, colours that trailing part green, and shifts later
 * ranges by the change in length. setData must be called with non-empty data before updateAnswer.
 */
package com.dalletec.ptego.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalletec.ptego.R;
import com.dalletec.ptego.view.dragFillBlank.AnswerRange;

import java.util.ArrayList;
import java.util.List;

public class FillBlankResultView extends RelativeLayout {
    private TextView tvContent;
    private SpannableStringBuilder content;
    private List<AnswerRange> originAnswerRangeList;
    private List<AnswerRange> answerRangeList;
    private List<String> answerList;
    private String originContent;

    public FillBlankResultView(Context context) {
        this(context, null);
    }

    public FillBlankResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FillBlankResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_fill_blank_rusult, this);
        tvContent = (TextView) findViewById(R.id.tv_content);
    }

    public void setData(String content, List<AnswerRange> rangeList) {
        if (TextUtils.isEmpty(content) || rangeList == null || rangeList.isEmpty()) {
            return;
        }
        originContent = content;
        // The copy is needed because fillAnswer overwrites entries of answerRangeList, and
        // updateAnswer must be able to reset to the unfilled offsets.
        originAnswerRangeList = new ArrayList<>();
        originAnswerRangeList.addAll(rangeList);
        this.content = new SpannableStringBuilder(content);
        // When updateAnswer calls setData, this is the previous copy, which becomes the working
        // list while a fresh copy is taken above.
        answerRangeList = rangeList;
        //染成红色
        for (AnswerRange range : answerRangeList) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ffe74a45"));
            this.content.setSpan(foregroundColorSpan, range.start, range.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        // One empty entry per blank.
        answerList = new ArrayList<>();
        for (int i = 0; i < answerRangeList.size(); i++) {
            answerList.add("");
        }
        tvContent.setText(this.content);
    }

    public void updateAnswer(List<String> answerList, List<String> answerOriginList) {
        // Rebuilding from the original text and ranges discards answers from earlier calls, so
        // each call shows only the answers it is given.
        setData(originContent, originAnswerRangeList);
        if (answerList == null || answerList.isEmpty()) {
            return;
        }
        for (int i = 0; i < answerList.size(); i++) {
            String answer = answerList.get(i);
            // answerOriginList is indexed in step with answerList, so it must be at least as long.
            String answerOrigin = answerOriginList.get(i);
            //高亮的字数
            int highlightLength = answerOrigin.length() + 2;
            // An empty answer leaves that blank red and unchanged. Later offsets stay correct
            // because nothing shifted.
            if (TextUtils.isEmpty(answer)) {
                continue;
            }
            fillAnswer(answer, i, highlightLength);
        }
    }


    /**
     * Writes one answer into its blank and splits the answer into an underlined lead and a green
     * tail of highlightLength characters. It then moves every later range by the length change, so
     * blanks must be in ascending text order.
     */
    private void fillAnswer(String answer, int position, int highlightLength) {
        AnswerRange range = answerRangeList.get(position);


        content.replace(range.start, range.end, answer);
        //变化之后的range
        AnswerRange newAnswerRange = new AnswerRange(range.start, range.start + answer.length());
        answerRangeList.set(position, newAnswerRange);
        // Example: the answer is 12 chars placed at 10, and answerOrigin is "cat" (highlightLength
        // 5). Then 10..17 is underlined and 17..22 is green.
        content.setSpan(new UnderlineSpan(), newAnswerRange.start, newAnswerRange.end - highlightLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.GREEN);
        this.content.setSpan(foregroundColorSpan, newAnswerRange.end - highlightLength, newAnswerRange.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(content);
        //改后面每个位置的 开始 & 结束
        for (int i = 0; i < answerRangeList.size(); i++) {
            if (i > position) {
                AnswerRange rangeTemp = answerRangeList.get(i);
                int rangeLength = rangeTemp.end - rangeTemp.start;
                // Example: blank 10..15 replaced by a 12-character answer ends at 22, so change is
                // +7 and a later range 30..35 becomes 37..42.
                int change = newAnswerRange.end - range.end;
                AnswerRange rangeTempNew = new AnswerRange(rangeTemp.start + change, rangeTemp.start + change + rangeLength);
                answerRangeList.set(i, rangeTempNew);
            }
        }

    }
}
