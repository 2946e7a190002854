/*
 * Every field, timestamps included, is a String, and @Data generates the accessors and equality.
 */
package com.dalletec.ptego.responseBean;

import lombok.Data;

@Data
public class CreateActionBean {
        private String user_id;
        private String category_id;
        private String title;
        private String status;
        private String content;
        private String image;
        /**
         * No date parsing happens here, so values stay exactly as given.
         */
        private String created_at;
        private String updated_at;
        private String id;

}
