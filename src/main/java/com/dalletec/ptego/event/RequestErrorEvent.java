/*
 * Carries an error_message string, which is set once through the constructor.
 */
package com.dalletec.ptego.event;

public class RequestErrorEvent {
    public String error_message;

    public RequestErrorEvent(String error_message) {
        this.error_message = error_message;
    }
}
