/*
 * Logs under one tag; String.valueOf turns a null message into "null" instead of an exception.
 */
package com.ralvenor.common.utils;

import android.util.Log;

public class LogUtils {

    public static final String TAG = "TZGameSdk";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
