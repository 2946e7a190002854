/*
 * Holds a user's id, name, mobile and avatar as strings.
 */
package com.dalletec.ptego.responseBean;

import lombok.Data;

@Data
public class UserBean {
    private String id;
    private String name;
    private String mobile;
    private String avatar;
}
