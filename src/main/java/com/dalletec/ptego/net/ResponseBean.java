/*
 * JSON envelope around each reply; data's type is set per endpoint.
 */
package com.dalletec.ptego.net;

import lombok.Data;

@Data
public class ResponseBean<T> {

    private String http_code;
    private String success;
    private String msg;
    private T data;
    private Pagination pagination;
}
