/*
 * Pairs a public int position with a String result, both set once by the constructor.
 */
package com.dalletec.ptego.event;

public class FillBlankSelectEvent {
    public int position;
    public String result;

    public FillBlankSelectEvent(int position, String result) {
        this.position = position;
        this.result = result;
    }
}
