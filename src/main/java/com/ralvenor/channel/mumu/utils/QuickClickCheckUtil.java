/*
 * One static gate for all callers, timed by elapsedRealtime, which changes to the wall clock never
 * move.
 */
package com.ralvenor.channel.mumu.utils;

import android.os.SystemClock;

public class QuickClickCheckUtil {

    private static final long INTERVAL_MS = 1000L;

    private static long lastClickTime;

    /**
     * True when called again within INTERVAL_MS of the last call that was let through.
     */
    public static synchronized boolean isQuickClick() {
        long now = SystemClock.elapsedRealtime();
        // 0 means no click yet. For calls at 5000, 5400 and 6100 ms, the second is quick and the
        // third passes, because a rejected call leaves lastClickTime unchanged.
        if (lastClickTime != 0L && now - lastClickTime < INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
