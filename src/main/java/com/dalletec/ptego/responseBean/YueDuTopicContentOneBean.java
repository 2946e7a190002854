/*
 * Has the same fields as YueDuBlankContentBean but public, so callers can read them directly
 * besides using the Lombok-generated accessors.
 */
package com.dalletec.ptego.responseBean;

import java.util.ArrayList;

import lombok.Data;

@Data
public class YueDuTopicContentOneBean {
    public String id;
    public String created_at;
    public String updated_at;
    public String question_id;
    public ArrayList<String> image;
    public ArrayList<String> audio;
    public String problem;
    public String options;
    public String answer;
    public String analyze;
    public String content;
}
