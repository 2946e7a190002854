/*
 * Response item for one post, with its text, counters, media, author and category; the counters
 * and timestamp are kept as strings.
 */
package com.dalletec.ptego.responseBean;

import java.util.ArrayList;

import lombok.Data;

@Data
public class ActionBean {

    private String id;
    private String category_id;
    private String user_id;
    private String title;
    private String content;
    private String views;
    private String replies;
    private String enjoys;
    private String created_at;
    private String audio;
    /**
     * For this boolean, Lombok names the accessors isPlaying() and setPlaying().
     */
    private boolean isPlaying;
    private ArrayList<String> image;
    private UserBean user;
    private CategoryBean category;



}
