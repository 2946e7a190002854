/*
 * Holds a login result: status flags, access token with type and expiry, and the user.
 */
package com.dalletec.ptego.responseBean;

import lombok.Data;

@Data
public class LoginBean {

    private String first_login;
    private String need_password;
    private String access_token;
    private String token_type;
    private String expires_in;
    private UserBean user;

}
