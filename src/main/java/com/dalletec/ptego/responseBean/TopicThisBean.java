/*
 * Six String fields plus a nested UserAnswer object; @Data's equals and hashCode include that
 * nested object.
 */
package com.dalletec.ptego.responseBean;

import lombok.Data;

@Data
public class TopicThisBean {
    private String id;
    private String category_id;
    private String type_ids;
    private String tag_ids;
    private String title;
    private String answer_times;
    private UserAnswer user_answer;
}
