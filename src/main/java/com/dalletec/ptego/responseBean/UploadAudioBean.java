/*
 * Eight public String fields with Lombok @Data accessors; even size is text, not a number.
 */
package com.dalletec.ptego.responseBean;

import lombok.Data;

@Data
public class UploadAudioBean {
    public String type;
    public String original;
    public String size;
    public String local;
    public String name;
    public String path;
    public String url;
    public String key;
}
