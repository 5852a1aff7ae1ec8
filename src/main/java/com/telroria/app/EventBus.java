/*
 * Wraps a single Otto Bus created at class load; subscribers join and leave it through these
 * static methods.
 */
package com.telroria.app;

import com.squareup.otto.Bus;

/**
 * The app's one event bus.
 */
public final class EventBus {
    private static final Bus BUS = new Bus();

    private EventBus() {
    }

    public static void register(Object subscriber) {
        BUS.register(subscriber);
    }

    public static void unregister(Object subscriber) {
        BUS.unregister(subscriber);
    }
}
