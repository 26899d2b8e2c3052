/*
 * Routes analytics events and screen views to a fixed set of AnalyticsInterface services held by a
 * singleton that init creates once. Services are stored by runtime class, so a call either fans
 * out to every service or goes only to the listed classes. For listed classes, the matching method
 * is found by reflection using the names in AnalyticsInterface. The convenience overloads only
 * wrap their arguments in an Event, and every send first checks that init has run.
 */
package com.zalsavik.analytics;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class Analytics {
    private static Analytics instance;
    /**
     * Keyed by ai.getClass(), so two services of the same class leave only the last one, and
     * targeted sends need the exact runtime class, not a supertype.
     */
    private final HashMap<Class<? extends AnalyticsInterface>, AnalyticsInterface> analytixes = new HashMap<>();

    private Analytics() {
    }

    private void addAnalytics(AnalyticsInterface ai) {
        analytixes.put(ai.getClass(), ai);
        AnalyticsLog.i(ai.getClass().getSimpleName() + " service added.");
    }

    /**
     * Only the first call takes effect; later calls log an error and ignore their arguments. An
     * empty argument list still creates the instance, leaving sends with nothing to dispatch to.
     */
    public static void init(AnalyticsInterface... ais) {
        if (instance != null) {
            AnalyticsLog.e("init has been called before. This call will have no effects.");
            return;
        }
        instance = new Analytics();
        for (AnalyticsInterface ai : ais)
            instance.addAnalytics(ai);
        AnalyticsLog.i("Analytics initialized successfully.");
    }

    public static void sendEvent(Event event) {
        if (instance == null) {
            showNotInitializedError();
            return;
        }
        // HashMap iteration order is not guaranteed to match registration order, so services may
        // receive the event in any order.
        for (AnalyticsInterface ai : instance.analytixes.values())
            ai.sendEvent(event);
        AnalyticsLog.i("Event { " + event + " } sent using all of the services");
    }

    public static void sendEvent(Event event, Class<? extends AnalyticsInterface>... analyticsClasses) {
        if (instance == null) {
            showNotInitializedError();
            return;
        }
        // Each listed class is dispatched separately in argument order, so a class listed twice
        // receives the event twice.
        for (Class<? extends AnalyticsInterface> c : analyticsClasses)
            sendEventUsingAnalytics(event, c);
    }

    public static void sendEvent(String category, String action) {
        sendEvent(new Event(category, action, Event.NO_LABEL, Event.NO_VALUE));
    }

    public static void sendEvent(String category, String action, String label) {
        sendEvent(new Event(category, action, label, Event.NO_VALUE));
    }

    public static void sendEvent(String category, String action, String label, int value) {
        sendEvent(new Event(category, action, label, value));
    }

    public static void sendEvent(String category, String action, String label, int value, Class<? extends AnalyticsInterface>... analyticsClasses) {
        sendEvent(new Event(category, action, label, value), analyticsClasses);
    }

    public static void sendEvent(String category, String action, String label, Class<? extends AnalyticsInterface>... analyticsClasses) {
        sendEvent(new Event(category, action, label, Event.NO_VALUE), analyticsClasses);
    }

    public static void sendEvent(String category, String action, Class<? extends AnalyticsInterface>... analyticsClasses) {
        sendEvent(new Event(category, action, Event.NO_LABEL, Event.NO_VALUE), analyticsClasses);
    }

    private static void sendEventUsingAnalytics(Event event, Class<? extends AnalyticsInterface> c) {
        try {
            // Finds the public sendEvent(Event) on the given class and invokes it on the service
            // registered under that exact class. Reflection failures, including exceptions thrown
            // by the service, are caught and printed, so the caller's loop continues with the next
            // class.
            c.getMethod(AnalyticsInterface.SEND_EVENT_METHOD, Event.class)
                    .invoke(instance.analytixes.get(c), event);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        AnalyticsLog.i("Event { " + event + " } sent using " + c.getSimpleName() + " service");
    }

    public static void sendScreenView(String screenName) {
        if (instance == null) {
            showNotInitializedError();
            return;
        }
        for (AnalyticsInterface ai : instance.analytixes.values())
            ai.sendScreenView(screenName);
        AnalyticsLog.i("ScreenView sent using all of the services");
    }

    public static void sendScreenView(String screenName, Class<? extends AnalyticsInterface>... analyticsClasses) {
        if (instance == null) {
            showNotInitializedError();
            return;
        }
        for (Class<? extends AnalyticsInterface> c : analyticsClasses)
            sendScreenViewUsingAnalytics(screenName, c);
    }

    private static void sendScreenViewUsingAnalytics(String screenName, Class<? extends AnalyticsInterface> c) {
        try {
            // Same reflective dispatch as sendEventUsingAnalytics, but for sendScreenView(String).
            c.getMethod(AnalyticsInterface.SEND_SCREEN_VIEW_METHOD, String.class)
                    .invoke(instance.analytixes.get(c), screenName);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        AnalyticsLog.i("ScreenView sent using " + c.getSimpleName() + " service");
    }

    public static void setLogEnable(boolean enable) {
        // Affects only info messages; AnalyticsLog.e writes errors regardless.
        AnalyticsLog.setLogEnable(enable);
    }

    private static void showNotInitializedError() {
        AnalyticsLog.e("Analytics instance is not initialized yet. Try calling 'Analytics.init' in your Application class.");
    }
}
