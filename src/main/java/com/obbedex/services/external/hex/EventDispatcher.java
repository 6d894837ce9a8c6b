/*
 * Keeps one dispatcher for the whole process; attach, under its lock, replaces whatever
 * EventSource was attached before.
 */
package com.obbedex.services.external.hex;

public class EventDispatcher {

    private static final EventDispatcher INSTANCE = new EventDispatcher();

    private EventSource source;

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void attach(EventSource source) {
        this.source = source;
    }
}
