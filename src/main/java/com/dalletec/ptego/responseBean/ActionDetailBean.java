/*
 * Detail response for one post, with its text, counters, audio, images and author; unlike
 * ActionBean it has no category or playback flag.
 */
package com.dalletec.ptego.responseBean;

import java.util.ArrayList;

import lombok.Data;

@Data
public class ActionDetailBean {


    private String id;
    private String category_id;
    private String user_id;
    private String title;
    private String content;
    private String views;
    private String replies;
    private String audio;
    private String enjoys;
    private String created_at;
    private ArrayList<String> image;
    private UserBean user;
}
