/*
 * Wraps android.util.Log with fixed tags: errors always print, info only once enabled, which is
 * off by default.
 */
package com.zalsavik.analytics;

import android.util.Log;

public class AnalyticsLog {
    private static boolean LOG_ENABLE = false;
    private static final String ERROR_TAG = "Analytics :: ERROR";
    private static final String INFO_TAG = "Analytics :: INFO";

    private AnalyticsLog() {
    }

    public static void e(String message) {
        Log.e(ERROR_TAG, message);
    }

    public static void i(String message) {
        if (LOG_ENABLE)
            Log.i(INFO_TAG, message);
    }

    /**
     * Package-private, so callers outside the package go through Analytics.setLogEnable.
     */
    static void setLogEnable(boolean enable) {
        LOG_ENABLE = enable;
    }
}
