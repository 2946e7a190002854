/*
 * Holds one topic's detail as parsed fields, and Lombok's @Data adds getters, setters, equals,
 * hashCode and toString.
 */
package com.dalletec.ptego.responseBean;

import java.util.ArrayList;

import lombok.Data;

@Data
public class YueDuTopicOneDetailBean {

    public String id;
    public String created_at;
    public String updated_at;
    public String category_id;
    public String type_ids;
    /**
     * Unlike the plain text fields, tags come as a list of TopicTagBean objects, and content and
     * user_answer are nested beans.
     */
    public ArrayList<TopicTagBean> tag_ids;
    public String title;
    public String whole;
    public String status;
    public String sort;
    public String answer_times;
    public YueDuTopicContentOneBean content;
    public UserAnswer user_answer;
    public String last_question;
    public String next_question;
    public String prepare_time;
    public String limit_time;
    public String collection;

}
