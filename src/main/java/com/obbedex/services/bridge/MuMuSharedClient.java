/*
 * Holds one process-wide flag in a volatile static, so a change made on one thread is seen at once
 * by readers on others.
 */
package com.obbedex.services.bridge;

/**
 * The switch that lets the proxies use the shared library. It is off until it is set.
 */
public class MuMuSharedClient {

    private static volatile boolean sEnableSharedLibrary;

    public static boolean isEnableSharedLibrary() {
        return sEnableSharedLibrary;
    }

    public static void setEnableSharedLibraryInner(boolean enable) {
        sEnableSharedLibrary = enable;
    }
}
