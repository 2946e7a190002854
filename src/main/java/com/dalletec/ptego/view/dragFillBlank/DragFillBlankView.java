/*
 * Renders a question text whose blanks are clickable spans, with the options not yet used as chips
 * in a grid below it. setData resets all state, and every action (a chip tap, a drop on the text,
 * a blank tap) changes answers or selected and then calls refresh. refresh rebuilds both the text
 * and the chips from scratch. While it does so, it records where each blank lands in the rebuilt
 * text in blankStarts and blankEnds. onDrop maps a drop position through those arrays, so it
 * relies on the latest refresh. Fills and emptyings are posted to the EventBus default instance.
 */
package com.dalletec.ptego.view.dragFillBlank;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalletec.ptego.event.FillBlinkResultEvent;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 拖拽填空：选项显示在文本下方，拖到某个空上（或点击）即填入；点击已填的空则清空，选项回到下方。
 * Each option fills one blank at a time. Every fill posts FillBlinkResultEvent(blank, option, true),
 * every emptying FillBlinkResultEvent(blank, option, false).
 */
public class DragFillBlankView extends LinearLayout {
    private TextView tvContent;
    private GridLayout optionLayout;
    private String content;
    /**
     * Option texts. An index into this list is what answers holds and what a drag carries as its
     * local state.
     */
    private List<String> options;
    /**
     * Blank ranges into content. They must be in ascending, non-overlapping order, because refresh
     * copies the text between them from left to right and a range before the previous end makes
     * append fail.
     */
    private List<AnswerRange> rangeList;
    private int[] answers;      // option index per blank, -1 when empty
    private int[] blankStarts;  // where each blank is in the text shown
    private int[] blankEnds;
    private int selected = -1;  // the blank a tapped option goes to; -1 means the first empty one

    public DragFillBlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tvContent = new TextView(context);
        // LinkMovementMethod is what makes the ClickableSpans in the text respond to taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // The drag listener is on the text view, so drops are recognised only over the question
        // text and not over the chip grid.
        tvContent.setOnDragListener(this::onDrop);
        addView(tvContent);
        optionLayout = new GridLayout(context);
        // Four chips per row.
        optionLayout.setColumnCount(4);
        addView(optionLayout);
    }

    /**
     * Must be called before any interaction, because answers and the offset arrays are sized here
     * from rangeList, with every blank starting empty. Calling it again drops the earlier answers
     * without posting any events.
     */
    public void setData(String content, List<String> options, List<AnswerRange> rangeList) {
        this.content = content;
        this.options = options;
        this.rangeList = rangeList;
        answers = new int[rangeList.size()];
        Arrays.fill(answers, -1);
        blankStarts = new int[rangeList.size()];
        blankEnds = new int[rangeList.size()];
        selected = -1;
        refresh();
    }

    /**
     * Overwrites whatever the blank held and clears the selection. The event carries the option's
     * text, not its index.
     */
    private void fill(int blank, int option) {
        answers[blank] = option;
        selected = -1;
        EventBus.getDefault().post(new FillBlinkResultEvent(blank, options.get(option), true));
        refresh();
    }

    /**
     * The target is the selected blank if there is one, otherwise the lowest-numbered empty blank.
     * For example, answers {2,-1,-1} with selected -1 fills blank 1. When all blanks are full and
     * none is selected, the tap does nothing.
     */
    private void onOptionClick(int option) {
        int blank = selected;
        // The loop condition stops at the first empty blank found.
        for (int i = 0; blank == -1 && i < answers.length; i++) {
            if (answers[i] == -1) blank = i;
        }
        if (blank != -1) fill(blank, option);
    }

    /**
     * Tapping an empty blank toggles it as the target for the next chip tap, and tapping the same
     * blank again deselects it. Tapping a filled blank empties it, which brings its chip back on
     * the next refresh. Emptying leaves selected as it was.
     */
    private void onBlankClick(int blank) {
        if (answers[blank] == -1) {
            selected = selected == blank ? -1 : blank;
        } else {
            // The text is read before clearing, since answers[blank] is the only link to the
            // option.
            String answer = options.get(answers[blank]);
            answers[blank] = -1;
            EventBus.getDefault().post(new FillBlinkResultEvent(blank, answer, false));
        }
        refresh();
    }

    /**
     * An option dropped on a blank fills it, whether or not the blank was empty.
     */
    private boolean onDrop(View v, DragEvent event) {
        if (event.getAction() == DragEvent.ACTION_DROP) {
            // getOffsetForPosition turns the drop point into a character offset in the displayed
            // text, which refresh has mapped to blanks. For example, a blank shown at [12,17)
            // takes offsets 12 to 16.
            int offset = tvContent.getOffsetForPosition(event.getX(), event.getY());
            for (int i = 0; i < blankStarts.length; i++) {
                if (offset >= blankStarts[i] && offset < blankEnds[i]) {
                    // The local state is the boxed option index that the chip passed to
                    // startDragAndDrop.
                    fill(i, (Integer) event.getLocalState());
                    break;
                }
            }
        }
        // Returning true for every action, ACTION_DRAG_STARTED included, keeps this view receiving
        // the drag's later events. A drop outside any blank is consumed and ignored.
        return true;
    }

    private void refresh() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // End in content of the previous blank, where the next run of plain text starts.
        int last = 0;
        for (int i = 0; i < rangeList.size(); i++) {
            AnswerRange range = rangeList.get(i);
            builder.append(content, last, range.start);
            blankStarts[i] = builder.length();
            boolean empty = answers[i] == -1;
            // An empty blank shows its own characters from content, while a filled one shows the
            // option with one space on each side. Displayed offsets therefore drift from content
            // offsets, which is why they are recorded on each refresh. For example, "I ___ it"
            // with range [2,5) filled by "like" displays "I  like  it", and the blank spans [2,8).
            builder.append(empty ? content.substring(range.start, range.end) : " " + options.get(answers[i]) + " ");
            blankEnds[i] = builder.length();
            final int blank = i;
            // The span keeps its own copy of the blank index through the final local.
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    onBlankClick(blank);
                }

                // Left empty so ClickableSpan's default link colour and underline are not applied,
                // leaving the look to the spans added below.
                @Override
                public void updateDrawState(TextPaint ds) {
                }
            }, blankStarts[i], blankEnds[i], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Empty blanks are drawn in red text and filled ones are underlined.
            Object style = empty ? new ForegroundColorSpan(Color.parseColor("#ffe74a45")) : new UnderlineSpan();
            builder.setSpan(style, blankStarts[i], blankEnds[i], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A translucent tint of the same red marks the blank that the next chip tap will fill.
            if (i == selected) {
                builder.setSpan(new BackgroundColorSpan(0x33e74a45), blankStarts[i], blankEnds[i], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            last = range.end;
        }
        // Text after the last blank. With an empty rangeList, this copies the whole content.
        builder.append(content, last, content.length());
        tvContent.setText(builder);

        // Options already in a blank are left out until that blank is emptied.
        optionLayout.removeAllViews();
        // Chip padding, corner radius, stroke and margins below are dp values converted to pixels
        // with this factor.
        float density = getResources().getDisplayMetrics().density;
        for (int j = 0; j < options.size(); j++) {
            boolean used = false;
            // Scans all answers for each option, so n options and m blanks cost n×m checks per
            // refresh.
            for (int a : answers) used |= a == j;
            if (used) continue;
            TextView chip = new TextView(getContext());
            chip.setText(options.get(j));
            chip.setPadding((int) (10 * density), (int) (5 * density), (int) (10 * density), (int) (5 * density));
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(4 * density);
            bg.setStroke((int) density, Color.GRAY);
            chip.setBackground(bg);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.setMargins((int) (4 * density), (int) (4 * density), (int) (4 * density), (int) (4 * density));
            // Boxed once so that the same Integer becomes the drag's local state, which onDrop
            // casts back.
            final Integer option = j;
            chip.setOnClickListener(v -> onOptionClick(option));
            // A long press starts the drag. The clip carries the option text, but onDrop reads
            // only the local state.
            chip.setOnLongClickListener(v -> v.startDragAndDrop(ClipData.newPlainText("option", options.get(option)), new View.DragShadowBuilder(v), option, 0));
            optionLayout.addView(chip, params);
        }
    }
}
