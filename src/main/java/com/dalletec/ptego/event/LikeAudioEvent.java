package com.dalletec.ptego.event;

public class LikeAudioEvent {
    public String id;
    public int flag;
    public int like_count;

    /**
     * Argument order is id, flag, like_count; swapping the two ints still compiles.
     */
    public LikeAudioEvent(String id,int flag,int like_count) {
        this.id = id;
        this.flag=flag;
        this.like_count=like_count;
    }
}
