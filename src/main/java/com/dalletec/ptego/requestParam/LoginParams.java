/*
 * Holds login request values; Lombok's @Data generates the accessors, equals, hashCode and
 * toString.
 */
package com.dalletec.ptego.requestParam;

import lombok.Data;

@Data
public class LoginParams {
    private String phoneNo;
    private String password;
    private String yancheflag;
    private String platform;
    private String DEVICETOKEN;
    private String username;
    private String accountUser;

}
