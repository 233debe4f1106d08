// Stand-in for the Baidu location SDK (com.baidu.location), not served by any registry: only the members this app calls.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps its options and listeners. It has no network positioning: every requestLocation on a
 * started client is answered, on the main thread, with the device's last GPS position as a GPS
 * fix (result code 61), or, when the device has none, with a fix that carries no position and the
 * "no location could be determined" result code 62; the app treats any code other than 61, 65, 66
 * and 161 as a failure.
 */
public class LocationClient {

    private static final int GPS_FIX = 61;
    private static final int NO_FIX = 62;

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public int requestLocation() {
        if (!started) {
            return 1;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                Location gps = lastGpsPosition();
                // Copied, because listeners often unregister themselves inside the callback.
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    BDLocation fix = new BDLocation(gps == null ? NO_FIX : GPS_FIX);
                    if (gps != null) {
                        fix.setLatitude(gps.getLatitude());
                        fix.setLongitude(gps.getLongitude());
                    }
                    listener.onReceiveLocation(fix);
                }
            }
        });
        return 0;
    }

    private Location lastGpsPosition() {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return manager == null ? null : manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }
}
