/*
 * Stand-in for the Flurry analytics SDK (com.flurry.android.FlurryAgent). Flurry is an outside
 * analytics host that can't be had here and no package registry serves its SDK, so this plain
 * stand-in keeps in memory what the app sends it, for tests to read.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    /** One event as it was logged: its name and its parameters (null when none were given). */
    public static final class LoggedEvent {
        public final String name;
        public final Map<String, String> params;

        LoggedEvent(String name, Map<String, String> params) {
            this.name = name;
            this.params = params;
        }
    }

    /** The API key given to init; null until then. Events logged before init are dropped. */
    public static volatile String apiKey;
    public static volatile boolean logEnabled;
    public static volatile int pageViews;
    /** Every event received after init, oldest first. */
    public static final List<LoggedEvent> events = Collections.synchronizedList(new ArrayList<LoggedEvent>());

    private FlurryAgent() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, String key) {
        apiKey = key;
    }

    public static void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public static void logEvent(String eventName, Map<String, String> parameters) {
        if (apiKey == null)
            return;
        Map<String, String> copy = parameters == null ? null
                : Collections.unmodifiableMap(new HashMap<String, String>(parameters));
        events.add(new LoggedEvent(eventName, copy));
        if (logEnabled)
            Log.i(TAG, "event " + eventName + (copy == null ? "" : " " + copy));
    }

    public static void onPageView() {
        if (apiKey != null)
            pageViews++;
    }
}
