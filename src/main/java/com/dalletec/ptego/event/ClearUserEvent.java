/*
 * Declares an empty class with no fields, so an instance carries only its type.
 */
package com.dalletec.ptego.event;

public class ClearUserEvent {
}
