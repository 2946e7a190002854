/*
 * Stores appearance settings through setters and builds a new bottom dialog on each call to show.
 * The dialog has a top bar with cancel, title and submit, a divider line, and a WheelView holding
 * the items. Setters only store values, so they affect only calls to show made after them. Submit
 * dismisses the dialog, reads the wheel's selected index and hands the index and its text to the
 * listener. Cancel only dismisses.
 */
package com.dalletec.ptego.view.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

/**
 * 底部单项选择框：顶栏为“取消 / 标题 / 确定”，下方为 WheelView；确定时回调选中的序号和文字。
 * Heights are in dp, text sizes in sp, the item width in px.
 */
public class OptionPicker {
    private Activity activity;
    private List<String> items;
    private OnOptionPickListener onOptionPickListener;
    private boolean cycleDisable;
    private int topBackgroundColor = Color.WHITE;
    private int topHeight = 40;
    private int topLineColor = 0xFFDDDDDD;
    private int topLineHeight = 1;
    private String titleText = "";
    private int titleTextColor = Color.BLACK;
    private int titleTextSize = 14;
    private int cancelTextColor = Color.BLACK;
    private int cancelTextSize = 14;
    private int submitTextColor = Color.BLACK;
    private int submitTextSize = 14;
    private int textFocusColor = 0xFF0288CE;
    private int textNormalColor = 0xFF999999;
    /**
     * Null keeps the WheelView's own divider, because show applies it only when set.
     */
    private WheelView.LineConfig lineConfig;
    /**
     * May be a pixel width or a LayoutParams constant, and defaults to MATCH_PARENT.
     */
    private int itemWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int backgroundColor = Color.WHITE;
    /**
     * Starts at 0 and is checked against the list size only when show runs.
     */
    private int selectedIndex;

    /**
     * Receives the index into items and the text at that index.
     */
    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }

    public OptionPicker(Activity activity, List<String> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Arrays.asList gives a fixed-size list backed by the array, so later changes to the array's
     * elements show through.
     */
    public OptionPicker(Activity activity, String[] items) {
        this(activity, Arrays.asList(items));
    }

    public void setOnOptionPickListener(OnOptionPickListener onOptionPickListener) {
        this.onOptionPickListener = onOptionPickListener;
    }

    /**
     * Kept only: the list never wraps around.
     */
    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setTopBackgroundColor(int topBackgroundColor) {
        this.topBackgroundColor = topBackgroundColor;
    }

    public void setTopHeight(int topHeight) {
        this.topHeight = topHeight;
    }

    public void setTopLineColor(int topLineColor) {
        this.topLineColor = topLineColor;
    }

    public void setTopLineHeight(int topLineHeight) {
        this.topLineHeight = topLineHeight;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public void setTitleTextSize(int titleTextSize) {
        this.titleTextSize = titleTextSize;
    }

    public void setCancelTextColor(int cancelTextColor) {
        this.cancelTextColor = cancelTextColor;
    }

    public void setCancelTextSize(int cancelTextSize) {
        this.cancelTextSize = cancelTextSize;
    }

    public void setSubmitTextColor(int submitTextColor) {
        this.submitTextColor = submitTextColor;
    }

    public void setSubmitTextSize(int submitTextSize) {
        this.submitTextSize = submitTextSize;
    }

    /**
     * The focus colour is for the wheel's selected row and the normal colour for all others. Both
     * are passed to WheelView in show.
     */
    public void setTextColor(int focusColor, int normalColor) {
        this.textFocusColor = focusColor;
        this.textNormalColor = normalColor;
    }

    public void setLineConfig(WheelView.LineConfig lineConfig) {
        this.lineConfig = lineConfig;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * An index past the end of the list selects the first item.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void show() {
        // Factor for turning the dp fields into pixels for the layout params below.
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(backgroundColor);

        LinearLayout top = new LinearLayout(activity);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setBackgroundColor(topBackgroundColor);
        // The cancel and submit labels are fixed here. Only the title text can be set.
        TextView cancel = topText("取消", cancelTextColor, cancelTextSize);
        TextView title = topText(titleText, titleTextColor, titleTextSize);
        title.setGravity(Gravity.CENTER);
        TextView submit = topText("确定", submitTextColor, submitTextSize);
        top.addView(cancel);
        // Zero width with weight 1 lets the title take all the space the two buttons leave, with
        // its text centred.
        top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        top.addView(submit);
        // The top bar height is converted from dp. For example, 40 at density 3 gives 120 px.
        root.addView(top, ViewGroup.LayoutParams.MATCH_PARENT, (int) (topHeight * density));

        View line = new View(activity);
        line.setBackgroundColor(topLineColor);
        root.addView(line, ViewGroup.LayoutParams.MATCH_PARENT, (int) (topLineHeight * density));

        WheelView wheelView = new WheelView(activity);
        wheelView.setTextColor(textFocusColor, textNormalColor);
        if (lineConfig != null) {
            wheelView.setLineConfig(lineConfig);
        }
        // The bound is checked against the items present now, rather than in setSelectedIndex.
        wheelView.setItems(items, selectedIndex < items.size() ? selectedIndex : 0);
        // The wheel is fixed at 200dp tall and is centred horizontally when narrower than the
        // dialog.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, (int) (200 * density));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        root.addView(wheelView, params);

        Dialog dialog = new Dialog(activity);
        // FEATURE_NO_TITLE must be requested before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // The window takes the content's background, sits at the bottom and spans the full width,
        // with its height following the content.
        window.setBackgroundDrawable(new ColorDrawable(backgroundColor));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancel.setOnClickListener(v -> dialog.dismiss());
        // The dialog is dismissed before the callback. The size check means an empty list, whose
        // wheel still reports 0, never reaches the listener, since 0 < 0 fails.
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            int index = wheelView.getSelectedIndex();
            if (onOptionPickListener != null && index < items.size()) {
                onOptionPickListener.onOptionPicked(index, items.get(index));
            }
        });
        dialog.show();
    }

    /**
     * setTextSize(int) is read as sp. The 15dp padding is horizontal only, and the height comes
     * from the top bar's layout params.
     */
    private TextView topText(String text, int color, int size) {
        TextView textView = new TextView(activity);
        int padding = (int) (15 * activity.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, 0, padding, 0);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(size);
        return textView;
    }
}
