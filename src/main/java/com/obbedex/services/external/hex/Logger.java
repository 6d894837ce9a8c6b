/*
 * Writes the SDK's lines under one tag, or under the caller's own tag through debugWithTag.
 */
package com.obbedex.services.external.hex;

import android.util.Log;

/**
 * The SDK's log. Debug lines are written only after setDebug(true); errors always are.
 */
public class Logger {

    private static final String TAG = "MuMuSdk";

    /**
     * volatile, so a setDebug on one thread is seen by logging on any other thread.
     */
    private static volatile boolean debug;

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void debug(String msg) {
        debugWithTag(TAG, msg);
    }

    public static void debugWithTag(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void logThrowable(Throwable t) {
        // String.valueOf turns a null message into "null", and the stack trace still goes with it.
        Log.e(TAG, String.valueOf(t.getMessage()), t);
    }
}
