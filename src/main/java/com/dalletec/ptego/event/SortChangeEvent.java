/*
 * Carries a single String sort_flag, which is set by the constructor.
 */
package com.dalletec.ptego.event;

public class SortChangeEvent {
    public String sort_flag;

    public SortChangeEvent(String sort_flag) {
        this.sort_flag = sort_flag;
    }
}
