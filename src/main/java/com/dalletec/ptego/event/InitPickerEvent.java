/*
 * Wraps a String array; the constructor keeps the caller's array reference as it is.
 */
package com.dalletec.ptego.event;

public class InitPickerEvent {
    public String[] data;
    public InitPickerEvent(String[] data) {
        this.data=data;
    }
}
