/*
 * Holds one public boolean, set by the constructor and still writable afterwards.
 */
package com.dalletec.ptego.event;

public class CreateActionEvent {
    public boolean flag;

    public CreateActionEvent(boolean flag) {
        this.flag = flag;
    }
}
