package com.fenterel.totoro.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.fenterel.totoro.event.observer.AppRunningObserver;

/**
 * Keeps AppRunningObserver polling while an ad wall task may be running: observing starts when the
 * service is created and stops when it is destroyed.
 */
public class AdObserverService extends Service {

    public static void stop(Context context) {
        context.stopService(new Intent(context, AdObserverService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppRunningObserver.getInstance(this).startObserving();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Restarted after the process is killed, so observing resumes.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        AppRunningObserver.getInstance(this).stopObserving();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
