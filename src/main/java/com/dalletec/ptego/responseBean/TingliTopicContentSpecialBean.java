/*
 * Mirrors TingliTopicContentOneBean field for field, except that options is one String rather than
 * a list of OptionBean.
 */
package com.dalletec.ptego.responseBean;

import java.util.ArrayList;

import lombok.Data;

@Data
public class TingliTopicContentSpecialBean {
    public String id;
    public String created_at;
    public String updated_at;
    public String question_id;
    public ArrayList<String> image;
    public ArrayList<String> audio;
    public String problem;
    /**
     * Kept as raw text; this bean imposes no structure on it.
     */
    public String options;
    public String answer;
    public ArrayList<String> demon;
    public String analyze;
    public String content;
}
