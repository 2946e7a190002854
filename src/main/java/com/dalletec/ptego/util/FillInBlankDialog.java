/*
 * CommentDialog with a fixed hint whose input starts with the given word.
 */
package com.dalletec.ptego.util;

/**
 * 填空输入框：CommentDialog 的输入框，预先填入该空当前的词。
 */
public class FillInBlankDialog extends CommentDialog {

    public FillInBlankDialog(String word, SendListener sendListener) {
        super("请输入答案", sendListener);
        text = word;
    }
}
