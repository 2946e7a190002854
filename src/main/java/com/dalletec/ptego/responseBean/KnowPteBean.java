/*
 * Tree node that holds its own Article list and child nodes of the same type, with accessors from
 * @Data.
 */
package com.dalletec.ptego.responseBean;

import java.util.ArrayList;

import lombok.Data;

@Data
public class KnowPteBean {
        private String id;
        private String name;
        private String parent_id;
        private String remark;
        private String description;
        private ArrayList<Article> article;
        /**
         * Nodes nest through this list, so the generated hashCode and toString recurse over the
         * whole subtree.
         */
        private ArrayList<KnowPteBean> children;
}
