/*
 * String-only record of a comment with user, forum and parent ids, with accessors from @Data.
 */
package com.dalletec.ptego.responseBean;

import lombok.Data;

@Data
public class CreateCommenBean {
	private String user_id;
	private String forum_id;
	private String parent_id;
	private String status;
	private String content;
	private String created_at;
	private String updated_at;
	private String id;
}
