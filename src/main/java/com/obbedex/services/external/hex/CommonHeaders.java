/*
 * Builds the header map that each request starts from, holding the app id once setAppId has given
 * one.
 */
package com.obbedex.services.external.hex;

import java.util.LinkedHashMap;

/**
 * The headers every request of the SDK carries, and that its signature covers.
 */
public class CommonHeaders {

    public static final String APP_ID = "X-Client-App-Id";

    private static volatile String appId;

    public static void setAppId(String id) {
        appId = id;
    }

    public static LinkedHashMap<String, String> getHeaders() {
        // A new LinkedHashMap on every call, so callers may add to it, and joinHeaders follows its
        // insertion order.
        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        if (appId != null) {
            headers.put(APP_ID, appId);
        }
        return headers;
    }
}
