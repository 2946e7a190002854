/*
 * An empty class with no members, so only its type carries meaning.
 */
package com.dalletec.ptego.event;

public class OverDueEvent {
}
