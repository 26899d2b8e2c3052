/*
 * Backend contract; the constants must equal the method names, because Analytics looks methods up
 * by them.
 */
package com.zalsavik.analytics;

public interface AnalyticsInterface {
    public static final String SEND_EVENT_METHOD = "sendEvent";
    public static final String SEND_SCREEN_VIEW_METHOD = "sendScreenView";

    public void sendEvent(Event event);

    public void sendScreenView(String screenName);
}
