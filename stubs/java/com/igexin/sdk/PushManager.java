// Stand-in for the Getui push SDK (com.igexin.sdk), not served by any registry: only the members this app calls.
package com.igexin.sdk;

import android.content.Context;

/**
 * Keeps the push service classes and the alias it is given. Pushes come from Getui's servers,
 * which the stand-in does not reach: no client id is ever assigned, so bindAlias cannot succeed
 * and returns false.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Class<?> serviceClass;
    private Class<?> intentServiceClass;
    private String alias;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, Class<?> userServiceClass) {
        // Only records the class; no push service or connection is started, unlike Getui's
        // initialize.
        this.serviceClass = userServiceClass;
    }

    public synchronized void registerPushIntentService(Context context, Class<?> userIntentServiceClass) {
        this.intentServiceClass = userIntentServiceClass;
    }

    public synchronized boolean bindAlias(Context context, String alias) {
        this.alias = alias;
        return false;
    }
}
