/*
 * Keeps a set of AdAppInfo entries, adding one when the DownloadObserver reports state 3 and
 * dropping it when its package is uninstalled, when it is dead or more than a day after its
 * focusTime. init must run first: it wires the listeners, opens an encrypted JSON store under one
 * key, and starts a load task that fills the set with stored entries that are alive and still
 * installed. The add, remove and list methods first block in ensureLoaded until that load is done.
 * Each change notifies FocusListeners through ToastUtils.post and is written back on a
 * single-thread executor.
 */
package com.fenterel.totoro.event.manager;

import android.content.Context;

import com.fenterel.appmanager.AppManager;
import com.fenterel.appmanager.AppStateListener;
import com.fenterel.base.concurrent.ThreadPool;
import com.fenterel.base.utils.DateUtils;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.keys.jni.SdsJniKeys;
import com.fenterel.storage.EncryptedStorage;
import com.fenterel.storage.JsonStorage;
import com.fenterel.storage.StorageFactory;
import com.fenterel.totoro.event.callback.ResultCallback;
import com.fenterel.totoro.event.model.AdAppInfo;
import com.fenterel.totoro.event.observer.DownloadObserver;
import com.fenterel.totoro.utils.AdEventConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public class FocusAppManager {

    /**
     * Callbacks run while the listener set is locked and iterated, so a listener must not add or
     * remove listeners from inside them.
     */
    public interface FocusListener {
        void onFocusAdded(AdAppInfo appInfo);
        void onFocusRemoved(AdAppInfo appInfo);
    }

    private static final String KEY_FOCUS_APPS = "focus_apps";
    /**
     * Created eagerly without a context; init supplies the context later.
     */
    private static FocusAppManager INSTANCE = new FocusAppManager();

    /**
     * One thread, so store writes happen in the order the changes were made.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Load of the stored set; ensureLoaded waits on it and replaces it after a failure.
     */
    private FutureTask<Void> loadTask;
    private String storagePath;
    private JsonStorage<AdAppInfo> focusStore;
    private AppManager appManager;
    /**
     * Guarded by synchronizing on the set itself; AdAppInfo equality decides what counts as a
     * duplicate.
     */
    private final Set<AdAppInfo> focusApps = new HashSet<>();
    private final Set<FocusListener> listeners = new HashSet<>();

    public static FocusAppManager getInstance() {
        return INSTANCE;
    }

    private FocusAppManager() {
    }

    /**
     * Must run before any other method, since appManager, focusStore and loadTask are set only
     * here.
     */
    public void init(Context context) {
        appManager = AppManager.getInstance(context);
        DownloadObserver.getInstance(context).addListener(focusObserver);
        AppManager.getInstance(context).addListener(new AppStateListener() {
            @Override
            public void onUninstalled(String packageName) {
                removeFocusApp(packageName);
            }

            @Override
            public void onInstalled(String packageName, com.fenterel.appmanager.model.AppInfo info) {

            }

            @Override
            public void onInstallStarted(String packageName) {

            }

            @Override
            public void onInstallFailed(String packageName, com.fenterel.appmanager.error.Error error) {

            }

            @Override
            public void onUninstallFailed(String packageName, com.fenterel.appmanager.error.Error error) {

            }

            @Override
            public void onUninstallStarted(String packageName) {

            }

            @Override
            public void onUpdated(String packageName) {

            }
        });

        // Store under the app's internal files directory, encrypted with the key from
        // SdsJniKeys.getDesKey().
        storagePath = context.getFilesDir().getAbsolutePath() + File.separator + "WhoAreYou";
        EncryptedStorage store = StorageFactory.create(storagePath, SdsJniKeys.getDesKey(), 1);
        focusStore = new JsonStorage<>(AdAppInfo.class, store);

        loadTask = createLoadTask();
        // Loads in the background; callers wait for it in ensureLoaded.
        ThreadPool.execute(loadTask);
    }

    private FutureTask<Void> createLoadTask() {
        return new FutureTask<Void>(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                Set<AdAppInfo> stored = loadStoredFocusApps();
                refreshFocusApps(stored, focusApps);
                return null;
            }
        });
    }

    /**
     * Blocks the caller until the load task ends, so calling from the main thread waits on storage
     * reads.
     */
    private void ensureLoaded() {
        if (loadTask == null) {
            loadTask = createLoadTask();
        }

        try {
            loadTask.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();

            // After an interruption or a failed load, a new task is created and submitted, and
            // this second get() waits for it.
            loadTask = createLoadTask();
            ThreadPool.execute(loadTask);
            try {
                loadTask.get();
            } catch (InterruptedException | ExecutionException e1) {
                e1.printStackTrace();
            }
        }
    }

    public void addFocusApp(AdAppInfo appInfo) {
        ensureLoaded();

        // Checked after loading, so a null or dead entry is never stored.
        if (appInfo == null || appInfo.isDead()) {
            return;
        }

        boolean added = false;
        synchronized (focusApps) {
            // The timestamp starts the one-day expiry that getFocusApps checks.
            appInfo.focusTime = System.currentTimeMillis();
            added = focusApps.add(appInfo);
        }

        // Listeners and the store hear only of entries that were not already in the set.
        if (added) {
            notifyFocusAdded(appInfo);
            persistFocusApps();
        }
    }

    public void removeFocusApp(String packageName) {
        ensureLoaded();

        boolean removed = false;
        AdAppInfo removedApp = null;
        synchronized (focusApps) {
            Iterator<AdAppInfo> iterator = focusApps.iterator();
            while (iterator.hasNext()) {
                AdAppInfo appInfo = iterator.next();
                // Only the first entry with this package name is removed.
                if (appInfo.packageName.equals(packageName)) {
                    removedApp = appInfo;
                    iterator.remove();
                    removed = true;
                    break;
                }
            }
        }

        if (removed) {
            notifyFocusRemoved(removedApp);
            persistFocusApps();
        }
    }

    /**
     * Returns a new list, pruning as it goes: an entry with focusTime T read at T plus more than
     * DateUtils.millisPerDay() is dropped and the store rewritten, while focusTime 0 never
     * expires.
     */
    public synchronized List<AdAppInfo> getFocusApps() {
        ensureLoaded();

        List<AdAppInfo> apps = new ArrayList<>();

        boolean removed = false;
        synchronized (focusApps) {
            Iterator<AdAppInfo> iterator = focusApps.iterator();
            while (iterator.hasNext()) {
                AdAppInfo app = iterator.next();
                if (app.isDead() || (System.currentTimeMillis() - app.focusTime > DateUtils.millisPerDay()
                        && app.focusTime != 0 // 没有焦点时间的记录不会过期
                )) {
                    iterator.remove();
                    removed = true;
                } else {
                    apps.add(app);
                }
            }
        }

        if (removed) {
            persistFocusApps();
        }

        return apps;
    }

    public void addListener(FocusListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(FocusListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Reads the store directly without waiting for the load, so it reflects the last write, not
     * the loaded set.
     */
    public boolean hasStoredFocusApps() {
        return focusStore.exists(KEY_FOCUS_APPS);
    }

    /**
     * Clears the target first, then keeps only live entries whose package is installed; a stored
     * entry for a removed app is dropped on load.
     */
    private void refreshFocusApps(Set<AdAppInfo> stored, Set<AdAppInfo> filtered) {
        filtered.clear();
        if (stored.size() > 0) {
            for (AdAppInfo appInfo : stored) {
                if (!appInfo.isDead() && appManager.isInstalled(appInfo.packageName)) {
                    filtered.add(appInfo);
                }
            }
        }
    }

    private void notifyFocusAdded(final AdAppInfo appInfo) {
        ToastUtils.post(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    if (listeners.size() > 0) {
                        for (FocusListener listener : listeners) {
                            listener.onFocusAdded(appInfo);
                        }
                    }
                }
            }
        });
    }

    private void notifyFocusRemoved(final AdAppInfo appInfo) {
        ToastUtils.post(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    if (listeners.size() > 0) {
                        for (FocusListener listener : listeners) {
                            listener.onFocusRemoved(appInfo);
                        }
                    }
                }
            }
        });
    }

    /**
     * The snapshot is taken when the task runs, under the set lock; an empty set deletes the key
     * instead of writing an empty list.
     */
    private void persistFocusApps() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (focusApps) {
                    if (focusApps.isEmpty()) {
                        focusStore.remove(KEY_FOCUS_APPS);
                    } else {
                        focusStore.updateAll(KEY_FOCUS_APPS, focusApps);
                    }
                }
            }
        });
    }

    private Set<AdAppInfo> loadStoredFocusApps() {
        Set<AdAppInfo> stored = new HashSet<>();
        // A missing key yields an empty set rather than null.
        if (focusStore.exists(KEY_FOCUS_APPS)) {
            focusStore.loadInto(KEY_FOCUS_APPS, stored);
        }
        return stored;
    }

    private final ResultCallback<DownloadObserver.DownloadInfo> focusObserver = new ResultCallback<DownloadObserver.DownloadInfo>() {

        @Override
        public void onResult(DownloadObserver.DownloadInfo downloadInfo) {

            // Only callbacks with state 3 add an entry; every other state is ignored.
            if (downloadInfo.state == 3) {
                addFocusApp(AdEventConverter.buildAdInfoFromCallback(downloadInfo).getAdAppInfo());
            }
        }
    };
}
