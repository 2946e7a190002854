/*
 * Bundles a position, an answer and a flag; the boxed Integer and Boolean may hold null.
 */
package com.dalletec.ptego.event;

public class FillBlinkResultEvent {
    public String answer;
    public Integer position;
    public Boolean flag;

    /**
     * Takes position before answer, although the fields are declared in the opposite order.
     */
    public FillBlinkResultEvent(Integer position, String answer,Boolean flag) {
        this.answer = answer;
        this.position = position;
        this.flag=flag;
    }
}
