/*
 * Pairs a mobile value with invalid_at; Lombok @Data supplies the accessors.
 */
package com.dalletec.ptego.responseBean;

import lombok.Data;

@Data
public class SmsCodeBean {
    private String mobile;
    private String invalid_at;
}
