/*
 * Holds a single public String id given to the constructor.
 */
package com.dalletec.ptego.event;

public class LikeActionApplyEvent {
    public String id;

    public LikeActionApplyEvent(String id) {
        this.id = id;
    }
}
