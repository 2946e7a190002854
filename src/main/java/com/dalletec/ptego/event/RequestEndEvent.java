/*
 * An empty class with no fields or methods; only the type matters.
 */
package com.dalletec.ptego.event;

public class RequestEndEvent {
}
