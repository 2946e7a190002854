/*
 * Holds a user's full profile as strings, including contact, identity, sign-up and last-login
 * details and account status.
 */
package com.dalletec.ptego.responseBean;

import lombok.Data;

@Data
public class ModifyUserDetailBean {

    private String id;
    private String created_at;
    private String updated_at;
    private String name;
    private String mobile;
    private String nickname;
    private String real_name;
    private String password_hash;
    private String avatar;
    private String identity_card;
    private String sex;
    private String registered_at;
    private String registered_ip;
    private String login_at;
    private String login_ip;
    private String status;
    private String birthday;

}
