/*
 * Shows a text with blanks coloured red and made tappable. Tapping blank i opens an OptionPicker
 * built from the comma-separated value of allOption entry i. Picking an item posts
 * FillBlankSelectEvent, then fillAnswer posts SelectResultEvent, writes the item padded with
 * spaces into the blank, and shifts later ranges. Blank indexes address rangeList, allOption and
 * answerList alike, so they need matching order and size. The range list passed to setData is
 * updated in place.
 */
package com.dalletec.ptego.view;

import android.app.Activity;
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
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalletec.ptego.R;
import com.dalletec.ptego.event.FillBlankSelectEvent;
import com.dalletec.ptego.event.SelectResultEvent;
import com.dalletec.ptego.responseBean.OptionBean;
import com.dalletec.ptego.view.dragFillBlank.AnswerRange;
import com.dalletec.ptego.view.picker.OptionPicker;
import com.dalletec.ptego.view.picker.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FillBlankSelectView extends RelativeLayout {
    /**
     * Entry i supplies the options for blank i.
     */
    private ArrayList<OptionBean> allOption=new ArrayList<OptionBean>();
    /**
     * Must be an Activity, because checkPicker casts it to one.
     */
    private Context context;
    private TextView tvContent;
    private SpannableStringBuilder content;
    private List<AnswerRange> rangeList;
    private List<String> answerList;
    private OptionPicker picker;




    public FillBlankSelectView(Context context) {
        this(context, null);
    }

    public FillBlankSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FillBlankSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_fill_blank, this);
        tvContent = (TextView) findViewById(R.id.tv_content);
    }

    public void setData(String content, List<AnswerRange> rangeList,ArrayList<OptionBean> allOption,Context context) {
        if (TextUtils.isEmpty(content) || rangeList == null || rangeList.isEmpty()) {
            return;
        }
        this.allOption=allOption;
        // Replaces the constructor's context; the picker is built from this one.
        this.context=context;

        this.content = new SpannableStringBuilder(content);
        // Stored without copying, so fillAnswer's offset updates write into the caller's list.
        this.rangeList = rangeList;
        //染成红色
        for (AnswerRange range : this.rangeList) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ffe74a45"));
            this.content.setSpan(foregroundColorSpan, range.start, range.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // One empty entry per blank; unanswered blanks stay empty in getAnswerList.
        this.answerList = new ArrayList<>();

        for (int i = 0; i < this.rangeList.size(); i++) {
            answerList.add("");
        }

        //添加点击
        for (int i = 0; i <this.rangeList.size(); i++) {
            final AnswerRange range = this.rangeList.get(i);
            // The span keeps the blank's index, and that index is used at click time to look up
            // options and the current range.
            BlankClickableSpan span = new BlankClickableSpan(i);
            this.content.setSpan(span, range.start, range.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());//实现点击效果
        tvContent.setText(this.content);
    }



    private void fillAnswer(String answer, int position) {
        //前后加空格
        String tempAnswer = " " + answer + " ";

        // This is posted before the text changes, and it carries the answer with its padding
        // spaces.
        EventBus.getDefault().post(new SelectResultEvent(position,tempAnswer));

        AnswerRange range = rangeList.get(position);


        content.replace(range.start, range.end, tempAnswer);


        //变化之后的range
        AnswerRange newAnswerRange = new AnswerRange(range.start, range.start + tempAnswer.length());
        rangeList.set(position, newAnswerRange);
        content.setSpan(new UnderlineSpan(), newAnswerRange.start, newAnswerRange.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Every space is removed, including ones inside the item, so " ice cream " is stored as
        // "icecream".
        answerList.set(position, tempAnswer.replace(" ", ""));
        tvContent.setText(content);


        //改后面每个位置的 开始 & 结束
        for (int i = 0; i < rangeList.size(); i++) {
            if (i > position) {
                AnswerRange rangeTemp = rangeList.get(i);
                int rangeLength = rangeTemp.end - rangeTemp.start;
                // Example: blank 10..15 filled with "apple" becomes " apple " ending at 17, so
                // change is +2 and a later range 20..25 becomes 22..27.
                int change = newAnswerRange.end - range.end;
                AnswerRange rangeTempNew = new AnswerRange(rangeTemp.start + change, rangeTemp.start + change + rangeLength);
                rangeList.set(i, rangeTempNew);
            }
        }

    }



    public List<String> getAnswerList() {
        return answerList;
    }


    private int dp2px(float dp) {
        // Converts dp to pixels using the display density.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
    private void checkPicker(String[] str){
        // Each tap builds a new picker and replaces the field. A context that is not an Activity
        // throws ClassCastException here.
        picker = new OptionPicker((Activity) context, str);
        picker.setCycleDisable(true);
        picker.setTopBackgroundColor(0xFFEEEEEE);
        picker.setTopHeight(50);
        picker.setTopLineColor(getResources().getColor(R.color.frame_common_top_backgroundColor));
        picker.setTopLineHeight(1);
        picker.setTitleText("请选择答案");
        picker.setTitleTextColor(0xFF999999);
        picker.setTitleTextSize(12);
        picker.setCancelTextColor(getResources().getColor(R.color.frame_common_top_backgroundColor));
        picker.setCancelTextSize(13);
        picker.setSubmitTextColor(getResources().getColor(R.color.frame_common_top_backgroundColor));
        picker.setSubmitTextSize(13);
        picker.setTextColor(0xFFEE0000, 0xFF999999);
        WheelView.LineConfig config = new WheelView.LineConfig();
        config.setColor(0xFFEE0000);//线颜色
        config.setAlpha(140);//线透明度
        config.setRatio((float) (1.0 / 8.0));//线比率
        picker.setLineConfig(config);
        picker.setItemWidth(400);
        picker.setBackgroundColor(0xFFE1E1E1);
        picker.setSelectedIndex(7);
    }
        /**
         * Tap handler for one blank. It opens a picker for that blank's options and, on pick,
         * reports the item and fills it in.
         */
        class BlankClickableSpan extends ClickableSpan {
            private int position;
            public BlankClickableSpan(int position) {
                this.position=position;
            }
            @Override
            public void onClick(View widget) {
                Log.d("dev_k","onClick: "+position);
                // Example: a value of "a,b,c" gives three picker items.
                checkPicker(allOption.get(position).getValue().split(","));
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        // This event carries the raw item, while SelectResultEvent from fillAnswer
                        // carries it with the spaces.
                        EventBus.getDefault().post(new FillBlankSelectEvent(position, item));
                        fillAnswer(item,position);
                    }
                });
                picker.show();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Suppresses the link underline that ClickableSpan draws by default; an
                // UnderlineSpan is added only once a blank is answered.
                ds.setUnderlineText(false);
            }
        }

}
