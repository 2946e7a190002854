/*
 * Holds the record of a like: who liked which item, its timestamps and id.
 */
package com.dalletec.ptego.responseBean;

import lombok.Data;

@Data
public class LikeActionBean {

    private String user_id;
    private String relation_type;
    private String relation_id;
    private String created_at;
    private String updated_at;
    private String id;

}
