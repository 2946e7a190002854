/*
 * Bottom-anchored DialogFragment with one input and a send button. onCreateView fills the input
 * with the hint and with the protected text that subclasses set before it runs. Send hands the
 * current text, which may be empty, to SendListener and then dismisses. onStart stretches the
 * window to full width and raises the keyboard.
 */
package com.dalletec.ptego.util;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.dalletec.ptego.R;

/**
 * 底部评论输入框：hint 为提示语，点击“发送”把输入的文字交给 SendListener 并关闭。
 */
public class CommentDialog extends DialogFragment {
    private String hint;
    private SendListener sendListener;
    /**
     * Text the input starts with.
     */
    protected String text;

    public interface SendListener {
        void sendComment(String comment);
    }

    public CommentDialog(String hint, SendListener sendListener) {
        this.hint = hint;
        this.sendListener = sendListener;
        // No title bar; theme 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_comment, container, false);
        EditText input = view.findViewById(R.id.comment_input);
        input.setHint(hint);
        // A null text leaves the input empty, so only the hint shows.
        input.setText(text);
        view.findViewById(R.id.comment_send).setOnClickListener(v -> {
            // The listener is called before dismiss, while the input still holds the text.
            sendListener.sendComment(input.getText().toString());
            dismiss();
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Full width at the bottom of the screen, with the keyboard up.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
