/*
 * Plain holder of a start and end offset, with public fields and no checks on either.
 */
package com.dalletec.ptego.view.dragFillBlank;

/**
 * 一个填空在文本中的范围 [start, end)。
 */
public class AnswerRange {
    public int start;
    public int end;

    public AnswerRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
