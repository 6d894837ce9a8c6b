/*
 * Holds one StatusSource, made when the class loads, for all callers.
 */
package com.obbedex.services.external.hex;

public class StatusSource {

    private static final StatusSource INSTANCE = new StatusSource();

    public static StatusSource getInstance() {
        return INSTANCE;
    }
}
