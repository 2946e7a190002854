/*
 * Declares an empty class; an instance signals through its type alone.
 */
package com.dalletec.ptego.event;

public class StopMediaEvent {
}
