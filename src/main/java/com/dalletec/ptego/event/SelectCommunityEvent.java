/*
 * An empty class whose instances carry no data, only their type.
 */
package com.dalletec.ptego.event;

public class SelectCommunityEvent {
}
