/*
 * Request values naming an action and a category id, with Lombok-generated accessors.
 */
package com.dalletec.ptego.requestParam;

import lombok.Data;

@Data
public class NewTypeParams {
    public String action;
    public String catid;
}
