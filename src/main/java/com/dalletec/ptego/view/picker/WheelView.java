/*
 * Uses a plain ListView as the wheel. An ArrayAdapter over the private items list draws each row
 * and colours it by whether its position equals selectedIndex. A row tap and setItems both go
 * through setSelectedIndex, which repaints every row via notifyDataSetChanged. OptionPicker reads
 * the result back through getSelectedIndex.
 */
package com.dalletec.ptego.view.picker;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选项列表：点中的一项为选中项，以 focus 颜色显示，其余为 normal 颜色。
 */
public class WheelView extends ListView {
    /**
     * The adapter is built over this same list, so setItems changes its contents in place and
     * never replaces it.
     */
    private final List<String> items = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private int selectedIndex;
    private int focusColor = 0xFF0288CE;
    private int normalColor = 0xFF999999;

    public WheelView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        // Resource id 0 is never used for inflation because getView is overridden. convertView is
        // reused as the TextView it already is.
        adapter = new ArrayAdapter<String>(context, 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = convertView == null ? new TextView(getContext()) : (TextView) convertView;
                textView.setText(getItem(position));
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(0, (int) (10 * density), 0, (int) (10 * density));
                textView.setTextSize(16);
                textView.setTextColor(position == selectedIndex ? focusColor : normalColor);
                return textView;
            }
        };
        setAdapter(adapter);
        // Only taps change the selection. Scrolling the list leaves it as it was.
        setOnItemClickListener((parent, view, position, id) -> setSelectedIndex(position));
    }

    /**
     * Copies the list, marks index as selected, and scrolls the list to that row.
     */
    public void setItems(List<String> list, int index) {
        items.clear();
        items.addAll(list);
        setSelectedIndex(index);
        setSelection(index);
    }

    public void setSelectedIndex(int index) {
        // Any index is stored. One outside the list leaves every row in the normal colour.
        selectedIndex = index;
        adapter.notifyDataSetChanged();
    }

    /**
     * The last index set by a tap or by setItems, not the scroll position.
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Takes effect on the next repaint of the rows, which setItems triggers.
     */
    public void setTextColor(int focusColor, int normalColor) {
        this.focusColor = focusColor;
        this.normalColor = normalColor;
    }

    /**
     * The divider between items takes the line's colour and alpha.
     */
    public void setLineConfig(LineConfig config) {
        // Keeps the colour's RGB and replaces its alpha byte. For example, the defaults 0xFF83CDE6
        // with alpha 220 (0xDC) give 0xDC83CDE6.
        setDivider(new ColorDrawable((config.color & 0x00FFFFFF) | (config.alpha << 24)));
        // One pixel high whatever the density.
        setDividerHeight(1);
    }

    /**
     * Divider line: colour, alpha (0 to 255) and ratio, the share of the width left blank at each
     * end (kept, not drawn by this list).
     */
    public static class LineConfig {
        private int color = 0xFF83CDE6;
        private int alpha = 220;
        private float ratio = 0.1f;

        public void setColor(int color) {
            this.color = color;
        }

        public void setAlpha(int alpha) {
            this.alpha = alpha;
        }

        public void setRatio(float ratio) {
            this.ratio = ratio;
        }
    }
}
