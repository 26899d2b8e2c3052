/*
 * Adapts Event to Flurry: the action becomes the event name, and the category, label and
 * non-negative value become string parameters. The constructor starts the Flurry agent, so an
 * instance must exist before anything is sent.
 */
package com.zalsavik.flurryanalytics;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.zalsavik.analytics.AnalyticsInterface;
import com.zalsavik.analytics.Event;

import java.util.HashMap;
import java.util.Map;

public class FlurryAnalytics implements AnalyticsInterface {
    private static final String CATEGORY = "category";
    private static final String LABEL = "label";
    private static final String VALUE = "value";

    public FlurryAnalytics(Context context, String apiKey) {
        FlurryAgent.setLogEnabled(true);
        FlurryAgent.init(context, apiKey);
    }

    private Map<String, String> createEventParamsFrom(Event event) {
        // Returns null instead of an empty map when no optional field is set, which sendEvent uses
        // to pick the parameterless logEvent; e.g. null category and label with value -1 give
        // null.
        Map<String, String> eventParams = null;
        if (event.category != null || event.label != null || event.value >= 0) {
            eventParams = new HashMap<>();
            if (event.category != null)
                eventParams.put(CATEGORY, event.category);
            if (event.label != null)
                eventParams.put(LABEL, event.label);
            if (event.value >= 0)
                eventParams.put(VALUE, String.valueOf(event.value));
        }
        return eventParams;
    }

    @Override
    public void sendEvent(Event event) {
        Map<String, String> eventParams = createEventParamsFrom(event);
        if (eventParams == null)
            FlurryAgent.logEvent(event.action);
        else
            FlurryAgent.logEvent(event.action, eventParams);
    }

    @Override
    public void sendScreenView(String screenName) {
        // Records a page view and also a separate event named after the screen, e.g. "Home
        // viewed.".
        FlurryAgent.onPageView();
        FlurryAgent.logEvent(screenName + " viewed.");
    }
}
