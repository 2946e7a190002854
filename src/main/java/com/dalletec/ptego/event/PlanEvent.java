/*
 * Declares an empty class; an instance carries nothing but its type.
 */
package com.dalletec.ptego.event;

public class PlanEvent {
}
