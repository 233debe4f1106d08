/*
 * init sets up AppContext first and then reads its context back, so that order is required. The id
 * and key are kept in static fields, and a repeat call overwrites all three values under one class
 * lock.
 */
package com.fenterel.sdk;

import android.app.Application;
import android.content.Context;

import com.fenterel.base.app.AppContext;

/**
 * Start-up of the SDK side of a plugin build: sets AppContext and records the app id and key the
 * plugin is registered with. It makes no network calls of its own.
 */
public class SdkInitializer {

    private static Context appContext;
    private static String appId;
    private static String appKey;

    public static synchronized void init(Application application, String id, String key) {
        AppContext.init(application);
        appContext = AppContext.getContext();
        appId = id;
        appKey = key;
    }
}
