/*
 * Lombok's @Data generates getters, setters, equals, hashCode and toString for these eleven
 * fields, every one held as a String.
 */
package com.dalletec.ptego.responseBean;

import lombok.Data;

@Data
public class TopicBean {
    private String id;
    private String parent_id;
    private String updated_at;
    private String name;
    private String en_name;
    private String short_name;
    private String sort;
    private String status;
    private String remark;
    private String question_quantity;
    private String color;
}
