/*
 * Carries one public String id, which is set by the constructor.
 */
package com.dalletec.ptego.event;

public class LikeActionApplyApplyEvent {
    public String id;

    public LikeActionApplyApplyEvent(String id) {
        this.id = id;
    }
}
