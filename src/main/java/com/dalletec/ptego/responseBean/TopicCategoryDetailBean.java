/*
 * Plain Lombok @Data holder of thirteen String fields; with no final fields, @Data yields a
 * no-argument constructor, so every field starts null.
 */
package com.dalletec.ptego.responseBean;

import lombok.Data;

@Data
public class TopicCategoryDetailBean {
    private String id;
    private String parent_id;
    private String created_at;
    private String updated_at;
    private String name;
    private String en_name;
    private String short_name;
    private String sort;
    private String status;
    private String remark;
    private String question_quantity;
    private String question_read;
    private String next_question;
}
