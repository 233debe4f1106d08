// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by any registry: only the members this app calls.
package com.baidu.mapapi;

import android.content.Context;

/**
 * Remembers that the map SDK was set up; the stand-in has no native engine to load.
 */
public class SDKInitializer {

    private static Context appContext;

    /**
     * Unlike here, the real SDK must be initialised before any MapView is created.
     */
    public static void initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
