// Stand-in for com.thirdparty.analytics, an analytics bootstrap not served by any registry: only the members this app calls.
package com.thirdparty.analytics;

import android.app.Application;

/**
 * Remembers the application it was started with; it sends nothing anywhere.
 */
public final class AnalyticsInitializer {

    private static Application application;

    private AnalyticsInitializer() {
    }

    public static synchronized void init(Application app) {
        if (application == null) {
            application = app;
        }
    }
}
