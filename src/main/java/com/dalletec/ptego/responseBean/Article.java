/*
 * Response item for an article, with its id, title, description, category id and link.
 */
package com.dalletec.ptego.responseBean;

import lombok.Data;

@Data
public class Article {


    private String id;
    private String title;
    private String description;
    private String category_id;
    private String link;
}
