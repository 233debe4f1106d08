/*
 * Process-wide singleton that answers questions about installed packages through AppQuery, starts
 * apps, and passes package broadcasts on to two kinds of listener. Adding the first listener
 * registers a receiver for added, removed, changed and replaced packages. handlePackageIntent maps
 * each action onto listener calls and folds the removed and added broadcasts of an update into one
 * update. release unregisters the receiver and empties both listener lists; a later addListener
 * registers it again. Several query methods are plain aliases of one another.
 */
package com.fenterel.appmanager;

import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.fenterel.appmanager.error.Error;
import com.fenterel.appmanager.filter.AppInfoFilter;
import com.fenterel.appmanager.filter.AppInfoFilter.Filter;
import com.fenterel.appmanager.model.AppInfo;
import com.fenterel.appmanager.query.AppQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * App-wide access to the installed packages: queries through AppQuery, launching, and the package
 * broadcasts relayed to listeners. The broadcast receiver is registered with the first listener
 * and dropped by release().
 */
public class AppManager {

    private static AppManager instance;

    /**
     * The application context, so the singleton never holds an activity.
     */
    private final Context context;
    /**
     * Copy-on-write lists let the receiver iterate while other threads add listeners or release
     * clears them, without a ConcurrentModificationException.
     */
    private final List<AppStateListener> stateListeners = new CopyOnWriteArrayList<>();
    private final List<AppManagerListener> managerListeners = new CopyOnWriteArrayList<>();
    /**
     * Null until the first listener is added, and null again after release. It is written only
     * inside the synchronized ensureReceiver and release.
     */
    private BroadcastReceiver packageReceiver;

    private AppManager(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    /**
     * The context of the first call is kept; the contexts of later callers are ignored.
     */
    public static synchronized AppManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppManager(context);
        }
        return instance;
    }

    /**
     * Null and duplicate listeners are ignored. The first listener of either kind registers the
     * package receiver.
     */
    public void addListener(AppStateListener listener) {
        if (listener != null && !stateListeners.contains(listener)) {
            stateListeners.add(listener);
            ensureReceiver();
        }
    }

    public void addListener(AppManagerListener listener) {
        if (listener != null && !managerListeners.contains(listener)) {
            managerListeners.add(listener);
            ensureReceiver();
        }
    }

    /**
     * Stops listening to package broadcasts and forgets every listener.
     */
    public synchronized void release() {
        // An IllegalArgumentException from unregistering is ignored, so release does not fail if
        // the receiver is already gone.
        if (packageReceiver != null) {
            try {
                context.unregisterReceiver(packageReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            packageReceiver = null;
        }
        stateListeners.clear();
        managerListeners.clear();
    }

    //------------------------------ queries ------------------------------

    public boolean isInstalled(String packageName) {
        return AppQuery.isInstalled(packageName, context);
    }

    public boolean isAppInstalled(String packageName) {
        return isInstalled(packageName);
    }

    /**
     * The info of an installed app, or null when it is not installed.
     */
    public AppInfo getAppInfo(String packageName) {
        // The installed check comes first, so a package that is absent gives null without its info
        // being queried.
        if (!isInstalled(packageName)) {
            return null;
        }
        // Only the DEFAULT fields are filled, so there is no icon, signatures, permissions or
        // size.
        return AppQuery.getAppInfo(packageName, context, AppInfoFilter.DEFAULT);
    }

    public AppInfo getInstalledApp(String packageName) {
        return getAppInfo(packageName);
    }

    /**
     * Every installed app, with the fields the filters ask for.
     */
    public List<AppInfo> getApps(Set<Filter> filters) {
        Map<String, AppInfo> apps = AppQuery.getAllApps(context, filters);
        // A null map becomes an empty list, so callers never get null. The order follows the map's
        // value iteration.
        return apps == null ? new ArrayList<AppInfo>() : new ArrayList<>(apps.values());
    }

    /**
     * The app in front, or null when it cannot be told.
     */
    public AppInfo getTopApp(Set<Filter> filters) {
        // Any RuntimeException thrown by the foreground query is turned into null.
        try {
            return AppQuery.getForegroundApp(context, filters);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public AppInfo getApp(Set<Filter> filters) {
        return getTopApp(filters);
    }

    public boolean isAppRunning(String packageName) {
        return AppQuery.isRunning(packageName, context);
    }

    public boolean isAppAlive(String packageName) {
        return isAppRunning(packageName);
    }

    public boolean isServiceRunning(Class<? extends Service> service) {
        return AppQuery.isServiceRunning(service, context);
    }

    /**
     * The package name inside an APK file, or null when it cannot be parsed.
     */
    public String getApkPackageName(String apkPath) {
        return AppQuery.getPackageNameFromApk(apkPath, context);
    }

    /**
     * Starts the app's launcher activity; false when it has none or cannot be started.
     */
    public boolean launchApp(String packageName) {
        // A null name, or a package without a launcher activity, leaves the intent null, so the
        // result is false.
        Intent intent = packageName == null ? null : context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    //------------------------------ package broadcasts ------------------------------

    private synchronized void ensureReceiver() {
        if (packageReceiver != null) {
            return;
        }
        packageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handlePackageIntent(intent);
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry package: data, so without this scheme the filter would match
        // none of them.
        filter.addDataScheme("package");
        // The receiver is registered on the application context without a handler, so it runs on
        // the main thread until release.
        context.registerReceiver(packageReceiver, filter);
    }

    private void handlePackageIntent(Intent intent) {
        String action = intent.getAction();
        Uri data = intent.getData();
        // For package:com.example.app, the scheme-specific part is com.example.app.
        String packageName = data != null ? data.getSchemeSpecificPart() : null;
        if (action == null || packageName == null) {
            return;
        }
        // An update sends REMOVED and ADDED with EXTRA_REPLACING, then REPLACED; only REPLACED
        // counts as the update.
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        switch (action) {
            // onPackageAdded fires for every ADDED broadcast, including the one sent during an
            // update. Loading the info and calling onInstalled happen only for a fresh install.
            case Intent.ACTION_PACKAGE_ADDED: {
                for (AppManagerListener l : managerListeners) {
                    l.onPackageAdded(packageName);
                }
                if (replacing) {
                    break;
                }
                // The info is loaded once and shared by all listeners. If the package is already
                // gone, the null info is reported as NO_APP_ERROR to manager listeners and passed
                // as null to onInstalled.
                AppInfo info = getAppInfo(packageName);
                for (AppManagerListener l : managerListeners) {
                    if (info != null) {
                        l.onAppLoaded(packageName, info);
                    } else {
                        l.onLoadError(packageName, Error.NO_APP_ERROR);
                    }
                }
                for (AppStateListener l : stateListeners) {
                    l.onInstalled(packageName, info);
                }
                break;
            }
            case Intent.ACTION_PACKAGE_REMOVED:
                for (AppManagerListener l : managerListeners) {
                    l.onPackageRemoved(packageName);
                }
                // A REMOVED broadcast sent during an update is not an uninstall, so state
                // listeners hear of the update only through onUpdated.
                if (!replacing) {
                    for (AppStateListener l : stateListeners) {
                        l.onUninstalled(packageName);
                    }
                }
                break;
            case Intent.ACTION_PACKAGE_CHANGED:
                for (AppManagerListener l : managerListeners) {
                    l.onPackageChanged(packageName);
                }
                break;
            case Intent.ACTION_PACKAGE_REPLACED:
                for (AppManagerListener l : managerListeners) {
                    l.onPackageReplaced(packageName);
                }
                for (AppStateListener l : stateListeners) {
                    l.onUpdated(packageName);
                }
                break;
            default:
                break;
        }
    }
}
