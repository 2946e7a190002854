/*
 * Lombok @Data holder whose single field is the record's id.
 */
package com.dalletec.ptego.responseBean;

import lombok.Data;

/**
 * 选择、排序、填空题提交后的答题记录。
 */
@Data
public class SarOrMarBean {
    public int id;
}
