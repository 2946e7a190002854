/*
 * Id, name and remark strings, with accessors generated by Lombok's @Data.
 */
package com.dalletec.ptego.responseBean;

import lombok.Data;

@Data
public class CategoryBean {
        private String id;
        private String name;
        private String remark;

}
