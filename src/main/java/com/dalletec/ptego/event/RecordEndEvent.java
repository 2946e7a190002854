/*
 * Holds one String, audioResult, which is passed in through the constructor.
 */
package com.dalletec.ptego.event;

public class RecordEndEvent {
    public String audioResult;

    public RecordEndEvent(String audioResult) {
        this.audioResult = audioResult;
    }
}
