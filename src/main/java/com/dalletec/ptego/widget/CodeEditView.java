/*
 * Wraps a single numeric EditText that fills the view's width, with its digits centred and spaced.
 * Every text change is reported to the view's context when that context implements
 * inputEndListener. getText reads the current value.
 */
package com.dalletec.ptego.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 短信验证码输入框（4 位数字）。The hosting screen, when it implements inputEndListener, hears
 * afterTextChanged after every change and input once all 4 digits are in.
 */
public class CodeEditView extends LinearLayout {
    /**
     * Used both by the length filter and by the completeness check, so the two stay in step.
     */
    private static final int CODE_LENGTH = 4;
    private EditText editText;

    public interface inputEndListener {
        void input(String text);

        void afterTextChanged(String text);
    }

    public CodeEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        // The number input type brings up a numeric keyboard. The length filter cuts anything past
        // four characters, pasted text included.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.setGravity(Gravity.CENTER);
        // Letter spacing is in ems, so 1 adds one character width between digits.
        editText.setLetterSpacing(1f);
        editText.setHint("请输入验证码");
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The context is checked on every change. With a context that does not implement
                // the interface, nothing is reported.
                if (getContext() instanceof inputEndListener) {
                    inputEndListener listener = (inputEndListener) getContext();
                    listener.afterTextChanged(s.toString());
                    // Fires each time the text has exactly four characters, so deleting a digit
                    // and typing it again fires it once more.
                    if (s.length() == CODE_LENGTH) {
                        listener.input(s.toString());
                    }
                }
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Returns the digits typed so far, which may be fewer than four.
     */
    public String getText() {
        return editText.getText().toString();
    }
}
