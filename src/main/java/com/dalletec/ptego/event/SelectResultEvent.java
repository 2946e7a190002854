package com.dalletec.ptego.event;

/**
 * Same int-and-string shape as FillBlankSelectEvent, but a distinct type.
 */
public class SelectResultEvent {
    public int flag;
    public String result;

    public SelectResultEvent(int flag, String result) {
        this.flag = flag;
        this.result = result;
    }
}
