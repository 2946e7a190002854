/*
 * Lombok @Data holder for one test centre's id and name.
 */
package com.dalletec.ptego.responseBean;

import lombok.Data;

/**
 * 考场
 */
@Data
public class PositionBean {
    public int id;
    public String name;
}
