/*
 * Declares an empty class whose instances hold no data beyond their type.
 */
package com.dalletec.ptego.event;

public class NewsSuccessEvent {
}
