/*
 * Android service whose lifetime brackets the observers of tried apps. onCreate registers the
 * download observer, calls PlayedAppManager.getInstance only for the instance it sets up, adds a
 * listener to the running-app observer and then starts its polling. onDestroy undoes these steps
 * in reverse order. Of the listener's callbacks, only onAppFinished does any work, and it sends
 * two reports for the app. START_STICKY has the system recreate the service after its process is
 * killed, which runs onCreate again.
 */
package com.fenterel.totoro.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.fenterel.totoro.data.net.report.AdEventReporter;
import com.fenterel.totoro.event.manager.PlayedAppManager;
import com.fenterel.totoro.event.model.AdAppInfo;
import com.fenterel.totoro.event.observer.AppRunningObserver;
import com.fenterel.totoro.event.observer.DownloadObserver;
import com.fenterel.totoro.utils.AdEventConverter;

/**
 * Watches the apps tried while an ad wall or try-app task may be running: while the service
 * lives, the download events reach DownloadObserver's listeners, the played apps are kept, and
 * AppRunningObserver polls the focus apps; an app that has run long enough is reported.
 */
public class AdObserverService extends Service {

    /** Reports an app that ran its minimum time: a main-channel app's run, a launch task's launch. */
    private final AppRunningObserver.AppRunningListener runReporter = new AppRunningObserver.AppRunningListener() {
        // Start, error, stop and background need no report, so only a finished run is reported.
        @Override
        public void onAppStarted(AdAppInfo appInfo) {
        }

        @Override
        public void onAppError(AdAppInfo appInfo, AppRunningObserver.AppObException exception) {
        }

        @Override
        public void onAppStopped(AdAppInfo appInfo) {
        }

        @Override
        public void onAppBackground(AdAppInfo appInfo) {
        }

        @Override
        public void onAppFinished(AdAppInfo appInfo) {
            // Each finished app gets two reports: first the ad event built from the app info, then
            // the app event itself.
            AdEventReporter.reportAdEvent(AdEventConverter.buildRunningAdInfo(appInfo));
            AdEventReporter.reportAppEvent(appInfo);
        }
    };

    /**
     * Lets callers stop the service from any context without a reference to it; onDestroy then
     * tears the observers down.
     */
    public static void stop(Context context) {
        context.stopService(new Intent(context, AdObserverService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DownloadObserver.getInstance(this).register();
        PlayedAppManager.getInstance(this);
        // The listener is added before observing starts, so a finish found by the first poll
        // already has someone to report it.
        AppRunningObserver.getInstance(this).addListener(runReporter);
        AppRunningObserver.getInstance(this).startObserving();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Restarted after the process is killed, so observing resumes.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Polling stops before the listener is removed, the reverse of the order in onCreate.
        AppRunningObserver.getInstance(this).stopObserving();
        AppRunningObserver.getInstance(this).removeListener(runReporter);
        DownloadObserver.getInstance(this).unregister();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding returns no interface.
        return null;
    }
}
