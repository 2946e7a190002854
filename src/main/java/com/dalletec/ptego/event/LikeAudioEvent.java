package com.dalletec.ptego.event;

public class LikeAudioEvent {
    public String id;
    public int position;
    public int like_count;

    /**
     * Argument order is id, position, like_count; swapping the two ints still compiles.
     */
    public LikeAudioEvent(String id,int position,int like_count) {
        this.id = id;
        this.position=position;
        this.like_count=like_count;
    }
}
