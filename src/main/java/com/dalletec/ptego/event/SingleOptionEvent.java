/*
 * Holds an int result and a boxed Boolean flag, which may be null.
 */
package com.dalletec.ptego.event;

public class SingleOptionEvent {
    public int result;
    public Boolean flag;

    public SingleOptionEvent(int result, Boolean flag) {
        this.result = result;
        this.flag = flag;
    }
}
