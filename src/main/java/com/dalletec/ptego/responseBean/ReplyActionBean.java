/*
 * Holds a forum reply with its author, content, status, parent id, timestamps and a list of child
 * replies.
 */
package com.dalletec.ptego.responseBean;

import java.util.List;

import lombok.Data;

@Data
public class ReplyActionBean {

    private String id;
    private String updated_at;
    private String user_id;
    private String forum_id;
    private String status;
    private String content;
    private String parent_id;
    private String replies;
    private String enjoys;
    private String created_at;
    /**
     * Author details use the same UserBean type that LoginBean uses.
     */
    private UserBean user;
    private List<ReplyChild> children;

}
