/*
 * Pairs a type string with a result string, with accessors generated by Lombok.
 */
package com.dalletec.ptego.responseBean;

import lombok.Data;

@Data
public class Action {
    public String type;
    public String result;
}
