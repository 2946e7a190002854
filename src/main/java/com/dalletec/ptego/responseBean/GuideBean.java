/*
 * Named entry with a parent id that holds GuideItemBean items, with accessors from @Data.
 */
package com.dalletec.ptego.responseBean;

import java.util.ArrayList;

import lombok.Data;

@Data
public class GuideBean {
        private String id;
        private String name;
        private String remark;
        private String parent_id;
        private String description;
        /**
         * Stays null until set, because nothing initializes it.
         */
        private ArrayList<GuideItemBean> article;
}
