/*
 * Lombok @Data holder for a page title and HTML content.
 */
package com.dalletec.ptego.responseBean;

import lombok.Data;

/**
 * 协议页面：content 为 HTML。
 */
@Data
public class ProtocolBean {
    public String title;
    public String content;
}
