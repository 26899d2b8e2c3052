package com.parse;

/**
 * Undoes Parse.initialize between tests: Parse keeps its set-up in static fields, which would
 * outlive each test's application (Parse.destroy would also stop the offline queue's network
 * listener, which never starts here, as the app isn't granted the network-state permission).
 */
public final class ParseReset {
    private ParseReset() {
    }

    public static void reset() {
        Parse.eventuallyQueue = null;
        ParseCorePlugins.getInstance().reset();
        ParsePlugins.reset();
    }
}
