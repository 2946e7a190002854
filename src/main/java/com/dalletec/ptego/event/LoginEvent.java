/*
 * An empty class: an instance carries no data, only its type.
 */
package com.dalletec.ptego.event;

public class LoginEvent {
}
