/*
 * Pairs a question_id string with an answer_times string; Lombok generates accessors.
 */
package com.dalletec.ptego.responseBean;

import lombok.Data;

@Data
public class UserAnswer {
    private String question_id;
    private String answer_times;
}
