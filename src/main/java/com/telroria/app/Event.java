/*
 * Nests event types; TakePictureEvent has no fields, only a type.
 */
package com.telroria.app;

public class Event {

    public static final class TakePictureEvent {
    }
}
