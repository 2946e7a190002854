/*
 * Holds string details of an uploaded picture, with accessors and equality generated by Lombok.
 */
package com.dalletec.ptego.responseBean;

import lombok.Data;

@Data
public class UploadPicBean {
    public String type;
    public String original;
    public String size;
    public String local;
    public String title;
    public String filePath;
    public String url;
}
