/*
 * Holds a user's profile strings; Lombok names accessors after the fields, such as getReal_name.
 */
package com.dalletec.ptego.responseBean;

import lombok.Data;

@Data
public class UserDetailBean {
    private String created_at;
    private String name;
    private String mobile;
    private String nickname;
    private String real_name;
    private String avatar;
    private String identity_card;
}
