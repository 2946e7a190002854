/*
 * Pairs an int position with a String result, with the same constructor order as
 * FillBlankSelectEvent.
 */
package com.dalletec.ptego.event;

public class SelectResultEvent {
    public int position;
    public String result;

    public SelectResultEvent(int position, String result) {
        this.position = position;
        this.result = result;
    }
}
