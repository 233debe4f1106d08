/*
 * init replaces all three static fields together under the class lock, so a second call overwrites
 * the first. The stored context is the application context, or the application itself when that is
 * null.
 */
package com.fenterel.vendor;

import android.app.Application;
import android.content.Context;

/**
 * Entry point of the vendor SDK set up at application start. It keeps the application context and
 * the app id and secret it is given; it makes no network calls of its own.
 */
public class VendorSdk {

    private static Context appContext;
    private static String appId;
    private static String appSecret;

    public static synchronized void init(Application application, String id, String secret) {
        appContext = application.getApplicationContext() != null ? application.getApplicationContext() : application;
        appId = id;
        appSecret = secret;
    }
}
