/*
 * Pairs an answer id with a boxed Boolean flag, which may be null as well as true or false.
 */
package com.dalletec.ptego.responseBean;

import lombok.Data;

@Data
public class IsCollectionBean {

	public String answer_id;
	public Boolean rey;

}
