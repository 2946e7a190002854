/*
 * Three public String fields, readable directly or through @Data's generated accessors.
 */
package com.dalletec.ptego.responseBean;

import lombok.Data;

@Data
public class TopicTagBean {
    public String id;
    public String name;
    public String colour;
}
