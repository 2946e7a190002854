/*
 * Holds a question's content entry in private fields with Lombok accessors; image and audio are
 * string lists, all other fields strings.
 */
package com.dalletec.ptego.responseBean;

import java.util.ArrayList;

import lombok.Data;

@Data
public class YueDuBlankContentBean {
    private String id;
    private String created_at;
    private String updated_at;
    private String question_id;
    private ArrayList<String> image;
    private ArrayList<String> audio;
    private String problem;
    private String options;
    private String answer;
    private String analyze;
    private String content;
}
