// Stand-in for the Getui push SDK (com.igexin.sdk), not served by any registry: only the members this app calls.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * What the app's push Service forwards its lifecycle to. The stand-in runs no push connection:
 * it only tracks whether the service is alive.
 */
public class GTServiceManager {

    private static final GTServiceManager INSTANCE = new GTServiceManager();

    private boolean running;

    private GTServiceManager() {
    }

    public static GTServiceManager getInstance() {
        return INSTANCE;
    }

    public void onCreate(Context context) {
        running = true;
    }

    /**
     * A plain local binder: the app's Kotlin service returns it as non-null.
     */
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    public int onStartCommand(Service service, Intent intent, int flags, int startId) {
        return Service.START_NOT_STICKY;
    }

    public void onDestroy() {
        running = false;
    }

    public void onLowMemory() {
    }
}
