/*
 * Declares an empty class, so an instance carries only its type.
 */
package com.dalletec.ptego.event;

public class RequestPermissionEvent {
}
