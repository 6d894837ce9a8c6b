/*
 * Holds one EventSource, made when the class loads, for all callers.
 */
package com.obbedex.services.external.hex;

public class EventSource {

    private static final EventSource INSTANCE = new EventSource();

    public static EventSource getInstance() {
        return INSTANCE;
    }
}
