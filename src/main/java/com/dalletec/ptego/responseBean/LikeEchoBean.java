/*
 * Carries an item's id, whether it is liked, and its like count.
 */
package com.dalletec.ptego.responseBean;

import lombok.Data;

@Data
public class LikeEchoBean {

    private String id;
    private Boolean is_like;
    private int like_count;

}
