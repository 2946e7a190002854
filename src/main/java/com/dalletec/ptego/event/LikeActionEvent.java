/*
 * Carries one String id, which is public and set at construction.
 */
package com.dalletec.ptego.event;

public class LikeActionEvent {
    public String id;

    public LikeActionEvent(String id) {
        this.id = id;
    }
}
