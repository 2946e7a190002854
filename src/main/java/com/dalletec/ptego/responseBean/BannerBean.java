/*
 * Holds an image, title and link, with accessors generated by Lombok's @Data.
 */
package com.dalletec.ptego.responseBean;

import lombok.Data;

@Data
public class BannerBean {

        public String image;
        public String title;
        public String link;
}
