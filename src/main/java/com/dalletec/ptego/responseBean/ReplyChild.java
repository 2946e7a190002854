/*
 * Holds one reply record, with its author nested as a UserBean.
 */
package com.dalletec.ptego.responseBean;

import lombok.Data;

@Data
public class ReplyChild {
    private String id;
    private String updated_at;
    private String user_id;
    private String forum_id;
    private String status;
    private String content;
    private String parent_id;
    /**
     * Typed String like every scalar here, so parse it before any numeric use.
     */
    private String replies;
    private String enjoys;
    private String created_at;
    private UserBean user;
}
