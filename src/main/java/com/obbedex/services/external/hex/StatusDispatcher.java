/*
 * Keeps one dispatcher for the whole process; attach, under its lock, replaces whatever
 * StatusSource was attached before.
 */
package com.obbedex.services.external.hex;

public class StatusDispatcher {

    private static final StatusDispatcher INSTANCE = new StatusDispatcher();

    private StatusSource source;

    public static StatusDispatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void attach(StatusSource source) {
        this.source = source;
    }
}
