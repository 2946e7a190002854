/*
 * Holds one question content record with lists of image and audio strings; the fields are public,
 * yet @Data still adds accessors.
 */
package com.dalletec.ptego.responseBean;

import java.util.ArrayList;

import lombok.Data;

@Data
public class TingliTopicContentOneBean {
    public String id;
    public String created_at;
    public String updated_at;
    public String question_id;
    public ArrayList<String> image;
    public ArrayList<String> audio;
    public String problem;
    /**
     * A structured list here, unlike the single String in TingliTopicContentSpecialBean.
     */
    public ArrayList<OptionBean> options;
    public String answer;
    public ArrayList<String> demon;
    public String analyze;
    public String content;
}
