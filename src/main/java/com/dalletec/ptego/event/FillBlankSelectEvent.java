package com.dalletec.ptego.event;

/**
 * Public, mutable fields; result is stored as given and may be null.
 */
public class FillBlankSelectEvent {
    public int flag;
    public String result;

    public FillBlankSelectEvent(int flag, String result) {
        this.flag = flag;
        this.result = result;
    }
}
