/*
 * Callback that delivers an answer string together with an int index.
 */
package com.dalletec.ptego.activity;

public interface FillBlankSendEvent {

    void sendEvent(String answer, int index);
}
