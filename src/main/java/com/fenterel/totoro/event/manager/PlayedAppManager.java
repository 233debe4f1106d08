/*
 * Keeps the set of (package, channel) pairs the user has played, in memory and in encrypted JSON
 * storage. The constructor starts a background load, and hasPlayed and recordPlayed block on that
 * load through waitForLoad first. New pairs come from three sources: download results the server
 * confirms, finished main-task apps, and direct recordPlayed calls. Each new pair is appended to
 * storage on the thread pool. Install callbacks from AppManager trigger collectStatistics, which
 * reports at most one live-time event per stored app and then rewrites the whole list.
 */
package com.fenterel.totoro.event.manager;

import android.content.Context;
import android.text.TextUtils;

import com.fenterel.appmanager.AppManager;
import com.fenterel.appmanager.AppManagerListener;
import com.fenterel.appmanager.error.Error;
import com.fenterel.appmanager.model.AppInfo;
import com.fenterel.base.app.AppContext;
import com.fenterel.base.concurrent.ThreadPool;
import com.fenterel.base.utils.DateUtils;
import com.fenterel.keys.jni.SdsJniKeys;
import com.fenterel.storage.EncryptedStorage;
import com.fenterel.storage.JsonStorage;
import com.fenterel.storage.StorageFactory;
import com.fenterel.totoro.data.net.ApiClient;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.IsUserPlayEventExistModel;
import com.fenterel.totoro.event.callback.ResultCallback;
import com.fenterel.totoro.event.model.AdAppInfo;
import com.fenterel.totoro.event.model.Channel;
import com.fenterel.totoro.event.model.PlayedApp;
import com.fenterel.totoro.event.observer.AppRunningObserver;
import com.fenterel.totoro.event.observer.DownloadObserver;
import com.fenterel.totoro.utils.AnalyticsEvents;
import com.fenterel.totoro.utils.AppPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import rx.functions.Action1;

public class PlayedAppManager implements ResultCallback<DownloadObserver.DownloadInfo>, AppRunningObserver.AppRunningListener {

    /**
     * JSON list kept under the key "played_app_storage"; every access holds storageLock so
     * appends, reads and full rewrites never interleave.
     */
    private final JsonStorage<PlayedApp> storage;
    /**
     * Zero-length arrays used only as monitors: listLock guards the in-memory list, and
     * storageLock guards the storage file.
     */
    private final byte[] listLock = new byte[0];
    private final byte[] storageLock = new byte[0];
    /**
     * The background load replaces this list outright, so anything added earlier would be lost;
     * recordPlayed waits for the load before adding for this reason.
     */
    private List<PlayedApp> playedApps = new ArrayList<>();
    private static PlayedAppManager sInstance;
    /**
     * Completes once the stored list has been read; waitForLoad blocks on it.
     */
    private final FutureTask<Boolean> loadTask;

    private PlayedAppManager(Context context) {
        // The storage file lives in the app's private files directory and is encrypted with the
        // key from SdsJniKeys.
        EncryptedStorage encryptedStorage = StorageFactory.create(
                context.getFilesDir().getAbsolutePath() + File.separator + "WhoAmI",
                SdsJniKeys.getDesKey(), 0);
        storage = new JsonStorage<PlayedApp>(PlayedApp.class, encryptedStorage);
        loadTask = new FutureTask<Boolean>(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return loadInBackground();
            }

            public Boolean loadInBackground() throws Exception {
                // The assignment is made under listLock, so later reads that take the same lock
                // see the loaded list.
                synchronized (listLock) {
                    playedApps = loadPlayedApps();
                }
                return true;
            }
        });
        // Listeners are attached before the load finishes; their callbacks reach hasPlayed or
        // recordPlayed, which block until it does.
        DownloadObserver.getInstance(context).addListener(this);
        AppRunningObserver.getInstance(context).addListener(this);

        ThreadPool.execute(loadTask);

        // Of these callbacks, only onPackageAdded does anything.
        AppManagerListener packageListener = new AppManagerListener() {
            @Override
            public void onAppLoaded(String packageName, AppInfo appInfo) {

            }

            @Override
            public void onPackageAdded(String packageName) {
                collectStatistics(packageName);
            }

            @Override
            public void onPackageRemoved(String packageName) {

            }

            @Override
            public void onPackageChanged(String packageName) {

            }

            @Override
            public void onPackageReplaced(String packageName) {

            }

            @Override
            public void onLoadError(String packageName, Error error) {

            }

            @Override
            public void onRemoveError(String packageName, Error error) {

            }
        };

        AppManager.getInstance(context).addListener(packageListener);

    }

    /**
     * Lazy singleton under the class lock; context is checked only when the instance is first
     * created.
     */
    public static synchronized PlayedAppManager getInstance(Context context) {
        if (null == sInstance) {
            if (context == null) {
                throw new IllegalArgumentException("context can't be null");
            }
            sInstance = new PlayedAppManager(context);
        }
        return sInstance;
    }



    @Override
    public void onResult(final DownloadObserver.DownloadInfo downloadInfo) {
        // Only state 0 is handled. A pair not played locally is recorded only if the server
        // reports it already exists, so the local record follows the server.
        if (downloadInfo.state == 0) {
            if (!hasPlayed(downloadInfo.packageName, downloadInfo.channel)) {
                SubscriptionHelper.subscribeSimple(ApiClient.getEventApi().postPlayedAppResult(AppPrefs.getUnionId(), new PlayedApp(downloadInfo.packageName, downloadInfo.channel)), new Action1<IsUserPlayEventExistModel>() {
                    @Override
                    public void call(IsUserPlayEventExistModel existModel) {

                        if (existModel.exists) {
                            recordPlayed(downloadInfo.packageName, downloadInfo.channel);
                        }
                    }
                });
            }

        }
    }

    @Override
    public void onAppStarted(AdAppInfo adAppInfo) {

    }

    @Override
    public void onAppStopped(AdAppInfo adAppInfo) {

    }

    @Override
    public void onAppBackground(AdAppInfo adAppInfo) {

    }

    @Override
    public void onAppFinished(AdAppInfo adAppInfo) {
        // Only apps finishing on a main-task channel are recorded as played.
        if (adAppInfo.isMainTaskChannel()) {
            recordPlayed(adAppInfo.packageName, adAppInfo.channel);
        }

    }




    @Override
    public void onAppError(AdAppInfo adAppInfo, AppRunningObserver.AppObException e) {

    }

    // check whether an app has been marked as played, use Channel as flag parameter
    public boolean hasPlayed(String appPackage, Channel channel) {
        waitForLoad();
        return findPlayedApp(appPackage, channel) != null;
    }

    private PlayedApp findPlayedApp(String packageName, Channel channel) {
        synchronized (listLock) {
            if (!TextUtils.isEmpty(packageName) && channel != null) {
                for (PlayedApp app : playedApps) {
                    if (packageName.equals(app.packageName) && channel.equals(app.channel)) {
                        return app;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Ignores the channel, so when a package is stored under several channels, the earliest entry
     * in the list is returned.
     */
    private PlayedApp findPlayedAppByPackage(String packageName) {
        synchronized (listLock) {
            if (!TextUtils.isEmpty(packageName)) {
                for (PlayedApp app : playedApps) {
                    if (packageName.equals(app.packageName)) {
                        return app;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Duplicates are skipped. The memory list is updated at once, so a following hasPlayed sees
     * the pair, while the file append runs later on the pool.
     */
    public void recordPlayed(String packageName, Channel channel) {
        waitForLoad();
        if (!hasPlayed(packageName, channel)) {
            final PlayedApp app = new PlayedApp(packageName, channel);
            synchronized (listLock) {
                playedApps.add(app);
            }
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (storageLock) {
                        storage.append("played_app_storage", app);
                    }

                }
            });
        }
    }

    /**
     * If the load failed or the wait was interrupted, the trace is printed and callers carry on
     * with the current list, which is the initial empty one when the load threw.
     */
    private void waitForLoad() {
        try {
            loadTask.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds both the instance monitor and storageLock while reading, so the read cannot overlap an
     * append or rewrite.
     */
    private synchronized List<PlayedApp> loadPlayedApps() {
        synchronized (storageLock) {
            return storage.getAll("played_app_storage");
        }
    }

    private void collectStatistics(String packageName) {

        PlayedApp app = findPlayedAppByPackage(packageName);
        // Needs a recorded play time in the past that has not been reported yet. For example, an
        // app played 90 minutes ago passes both checks, and the elapsed milliseconds are converted
        // by DateUtils.toMinutes before reporting.
        if (app != null && app.playedTime > 0) {
            if (System.currentTimeMillis() > app.playedTime && !app.statisticsCollected) {
                int liveTime = DateUtils.toMinutes(System.currentTimeMillis() - app.playedTime);
                AnalyticsEvents.onAppLiveTime(AppContext.get(), liveTime, app.channel);
                // The flag is set in memory first, so a repeated install event does not report
                // again; the whole list is then rewritten so the flag persists.
                app.statisticsCollected = true;
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (storageLock) {
                            storage.updateAll("played_app_storage", playedApps);
                        }
                    }
                });
            }
        }
    }

}
