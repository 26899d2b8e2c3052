/*
 * Adapts Event to Google Analytics hits sent through one tracker created from the tracking ID:
 * events become event hits and screen names become screen-view hits.
 */
package com.zalsavik.googleanalytics;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders.EventBuilder;
import com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder;
import com.google.android.gms.analytics.Tracker;
import com.zalsavik.analytics.AnalyticsInterface;
import com.zalsavik.analytics.AnalyticsLog;
import com.zalsavik.analytics.Event;

import java.util.Map;

public class GoogleAnalytics implements AnalyticsInterface {
    private final Tracker tracker;

    public GoogleAnalytics(Context context, String trackingID) {
        tracker = com.google.android.gms.analytics.GoogleAnalytics.getInstance(context).newTracker(trackingID);
    }

    private Map<String, String> buildEventFrom(Event event) {
        // A null category falls back to the action, e.g. action "play" with no category is sent
        // with category "play". Label is set only when present, and value only when non-negative.
        EventBuilder builder = new EventBuilder().setCategory(event.category == null ? event.action : event.category)
                .setAction(event.action);
        if (event.label != null)
            builder.setLabel(event.label);
        if (event.value >= 0)
            builder.setValue(event.value);
        // Logs each field of the hit when info logging is on; the map is then built again for the
        // return.
        for (Map.Entry<String, String> e : builder.build().entrySet())
            AnalyticsLog.i(e.getKey() + ": " + e.getValue());
        return builder.build();
    }

    @Override
    public void sendEvent(Event event) {
        tracker.send(buildEventFrom(event));
    }

    @Override
    public void sendScreenView(String screenName) {
        tracker.send(new ScreenViewBuilder().set(Params.SCREEN_NAME, screenName).build());
    }

    static class Params {
        final static String SCREEN_NAME = "&cd";
    }
}
