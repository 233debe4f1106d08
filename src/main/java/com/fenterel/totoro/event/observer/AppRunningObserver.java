/*
 * Tracks whether the apps in FocusAppManager's focus list are in use. A background thread polls
 * once a second and reports start, stop, background, finish and error events to registered
 * listeners. queryStatus picks a detection-mode code (0 to 5) from what the device offers: recent
 * tasks, usage stats, how many apps AppManager lists, and declared services. dispatchCheck turns
 * that code into one concrete check. The thread follows at most one pending app: it scans the list
 * until one app passes, then rechecks only that app each tick with the mode chosen at the start,
 * adding one second of running time per passing tick until the app's minimum is reached.
 */
package com.fenterel.totoro.event.observer;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.fenterel.appmanager.AppManager;
import com.fenterel.appmanager.model.AppInfo;
import com.fenterel.appmanager.filter.AppInfoFilter;
import com.fenterel.base.app.AppContext;
import com.fenterel.base.reflect.ReflectUtils;
import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.base.utils.SystemUtil;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.event.manager.FocusAppManager;
import com.fenterel.totoro.event.model.AdAppInfo;
import com.fenterel.totoro.utils.AppRunningChecker;
import com.fenterel.totoro.utils.PermissionUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppRunningObserver {

    private static AppRunningObserver instance;

    private final AppManager appManager;
    /**
     * Guarded by synchronizing on the set itself; each delivery runnable holds this lock while
     * iterating, so add/remove calls wait for a delivery in progress.
     */
    private final Set<AppRunningListener> listeners = new HashSet<>();

    /**
     * Current polling thread, or null when not observing; the thread also writes null here itself
     * when its run loop ends.
     */
    private AppObserverThread observerThread;
    /**
     * Code of the last event raised: 0 before any event, then 1 started, 2 stopped, 3 background,
     * 4 finished, 5 error; written on the polling thread before the listeners run.
     */
    private int runningState = 0;

    private AppRunningObserver(Context context) {
        appManager = AppManager.getInstance(context);
    }

    /**
     * Only the first call's context is used; later calls return the existing instance whatever
     * they pass, and a null context throws only while no instance exists yet.
     */
    public static synchronized AppRunningObserver getInstance(Context context) {
        if (instance == null) {
            if (context == null) {
                throw new IllegalArgumentException("context can't be null");
            }
            instance = new AppRunningObserver(context);
        }
        return instance;
    }


    /**
     * 开始监听.
     * <p/>
     * 只有开始监听以后才能收到事件.
     */
    public void startObserving() {
        // requestStop joins the old thread, so that thread's final write of null to observerThread
        // happens before the new thread is stored here and cannot clear it; the call blocks for up
        // to about one polling interval.
        if (observerThread != null) {
            observerThread.requestStop();
            observerThread = null;
        }

        observerThread = new AppObserverThread();
        observerThread.start();
    }

    /**
     * 停止监听
     */
    public void stopObserving() {
        if (observerThread != null) {
            observerThread.requestStop();
            observerThread = null;
        }
    }

    /**
     * 检查当前是否在监听
     *
     * @return true代表正在监听
     */
    public boolean isObserving() {
        return observerThread != null;
    }

    /**
     * 获取当前的状态.
     *
     * @return 当前状态
     */
    public int getRunningState() {
        return runningState;
    }

    /**
     * 添加运行状态监听
     *
     * @param listener 监听
     */
    public void addListener(AppRunningListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }


    /**
     * 移除运行状态监听
     *
     * @param listener 监听
     */
    public void removeListener(AppRunningListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Each notify method sets runningState at once on the polling thread and hands listener
     * delivery to ToastUtils.post, so listeners run later and may read a runningState already
     * replaced by a newer event.
     */
    private void notifyAppStarted(final AdAppInfo appInfo) {
        runningState = 1;
        ToastUtils.post(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    for (AppRunningListener listener : listeners) {
                        listener.onAppStarted(appInfo);
                    }
                }
            }
        });
    }

    private void notifyAppStopped(final AdAppInfo appInfo) {
        runningState = 2;
        ToastUtils.post(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    for (AppRunningListener listener : listeners) {
                        listener.onAppStopped(appInfo);
                    }
                }
            }
        });
    }

    private void notifyAppBackground(final AdAppInfo appInfo) {
        runningState = 3;
        ToastUtils.post(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    for (AppRunningListener listener : listeners) {
                        listener.onAppBackground(appInfo);
                    }
                }
            }
        });
    }

    private void notifyAppFinished(final AdAppInfo appInfo) {
        runningState = 4;
        // Finished and error events ask FocusAppManager to remove the package, which decides
        // whether later ticks still see it in the focus list.
        FocusAppManager.getInstance().removeFocusApp(appInfo.packageName);
        ToastUtils.post(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    for (AppRunningListener listener : listeners) {
                        listener.onAppFinished(appInfo);
                    }
                }
            }
        });
    }

    private void notifyAppError(final AdAppInfo appInfo, final AppObException error) {
        runningState = 5;
        FocusAppManager.getInstance().removeFocusApp(appInfo.packageName);
        ToastUtils.post(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    for (AppRunningListener listener : listeners) {
                        listener.onAppError(appInfo, error);
                    }
                }
            }
        });
    }

    //------------------------------------------------------------
    //
    // 工具
    //
    //------------------------------------------------------------

    /**
     * 检查指定的应用是否正在运行
     *
     * @param packageName 要检查的应用的包名
     */
    public boolean isAppRunning(String packageName) {
        int appStatus = queryStatus(packageName);
        // Only the two foreground checks count (0 the top-app check, 1 the usage-stats check), and
        // the package itself must pass the check.
        return (appStatus == 0 || appStatus == 1) && checkPackage(packageName);
    }

    /**
     * 检查指定应用是否是底层支持的
     *
     * @param packageName 待检查的包名
     * @return true代表支持
     */
    public boolean isAppSupported(String packageName) {
        final int appStatus = queryStatus(packageName);
        // Code 5 (no detection mode) and code 2 (usage access settings available but usage stats
        // empty) count as unsupported; 0, 1, 3 and 4 count as supported.
        return appStatus != 5
                && appStatus != 2;
    }

    /**
     * 手动检测指定包名是否符合要求.
     *
     * @param packageName 要检测的包名
     */
    public boolean checkPackage(String packageName) {
        // Computes the status afresh and lets AppRunningChecker decide; an AppObException from it
        // turns into false.
        int status = queryStatus(packageName);
        AdAppInfo appInfo = new AdAppInfo();
        appInfo.packageName = packageName;
        try {
            return AppRunningChecker.isAppRunning(appInfo, status);
        } catch (AppObException e) {
            // ignore exception
        }
        return false;
    }

    /**
     * 返回值决定 dispatchCheck 使用哪种检测方式
     */
    public int queryStatus(String packageName) {
        // Stays 0, the top-app check, only before Lollipop when hasRecentTasks succeeds. Example:
        // on Lollipop or later with empty usage stats and a resolvable usage access settings
        // screen, the result is 2 unless PermissionUtils.usageAccessFailed is set; with non-empty
        // stats whose first entry has a readable mLastEvent, it is 1.
        int state = 0;
        if (SystemUtil.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            List<UsageStats> stats = queryUsageStats();
            if (CollectionUtils.isEmpty(stats)) {
                if (PermissionUtils.isActivityIntentAvailable(AppContext.getContext(), Settings.ACTION_USAGE_ACCESS_SETTINGS)
                        && !PermissionUtils.usageAccessFailed) {
                    state = 2;
                } else {
                    state = resolveStatus(packageName);
                }
            } else {
                UsageStats stat = stats.get(0);
                Integer result = null;
                try {
                    // Only the first entry is probed, as a test that the mLastEvent field can be
                    // read at all; a null value or any throwable falls back to resolveStatus.
                    result = (Integer) ReflectUtils.getFieldValue(stat, "mLastEvent");
                    if (result == null) {
                        state = resolveStatus(packageName);
                    } else {
                        state = 1;
                    }
                } catch (Throwable e) {
                    state = resolveStatus(packageName);
                }
            }
        } else if (!hasRecentTasks()) {
            state = resolveStatus(packageName);
        }
        return state;
    }

    /**
     * 解决包的状态
     *
     * @param packageName 待检查的包名
     * @return 包的状态
     */
    private int resolveStatus(String packageName) {
        // Fallback order: 3 when AppManager lists at least five apps, else 4 when the package
        // declares any service, else 5, which dispatchCheck turns into an AppObException.
        if (hasManagedApps()) {
            return 3;
        } else if (hasServices(packageName)) {
            return 4;
        }

        return 5;
    }

    private boolean hasManagedApps() {
        List<AppInfo> userApps = appManager.getApps(AppInfoFilter.DEFAULT);
        return userApps.size() >= 5;
    }

    private boolean hasRecentTasks() {
        Context context = AppContext.getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int maxTasks = 10;
        // Fewer than five of at most ten recent tasks, or no top app from AppManager, makes
        // queryStatus fall back to resolveStatus.
        List<ActivityManager.RecentTaskInfo> recentTasks = am.getRecentTasks(maxTasks, ActivityManager.RECENT_WITH_EXCLUDED);
        return recentTasks.size() >= 5 && appManager.getTopApp(AppInfoFilter.DEFAULT) != null;
    }

    /**
     * 检查包是否声明了服务, 辅助判断用.
     *
     * @param packageName 包名
     * @return true代表有
     */
    private boolean hasServices(String packageName) {
        PackageManager pm = AppContext.getContext().getPackageManager();
        try {
            // A package that is not installed counts as having no services.
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SERVICES);
            return info.services != null && info.services.length > 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @TargetApi(21)
    private List<UsageStats> queryUsageStats() {
        List<UsageStats> stats = null;
        long now = System.currentTimeMillis();

        UsageStatsManager manager;
        // Both branches make the same call; below API 22 it is wrapped so that a throwing
        // getSystemService yields null instead of an exception.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            manager = (UsageStatsManager) AppContext.getContext().getSystemService(Context.USAGE_STATS_SERVICE);
        } else {
            try {
                manager = (UsageStatsManager) AppContext.getContext().getSystemService(Context.USAGE_STATS_SERVICE);
            } catch (Throwable tr) {
                return stats;
            }
        }

        if (manager != null)
            stats = manager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, now - 1800000L, now);

        return stats;
    }


    /**
     * App事件
     */
    public interface AppRunningListener {
        void onAppStarted(AdAppInfo appInfo);

        void onAppError(AdAppInfo appInfo, AppObException exception);

        void onAppStopped(AdAppInfo appInfo);

        void onAppBackground(AdAppInfo appInfo);

        void onAppFinished(AdAppInfo appInfo);
    }

    /**
     * 监听错误
     */
    public static class AppObException extends Exception {
        public AppObException(String message) {
            super(message);
        }

        public AppObException(Exception e) {
            super(e);
        }
    }


    /**
     * 普通应用监听
     */
    public class AppObserverThread extends Thread {
        /**
         * Set by requestStop from another thread and tested after each sleep and at the loop head,
         * so a stop takes effect after the current sleep or processing pass.
         */
        private boolean stopRequested = false;
        /**
         * The one app being followed, with the status code chosen when it was found; null while
         * the focus list is being scanned.
         */
        private PendingApp pendingApp;

        public AppObserverThread() {
            super("AppObserverThread");
        }

        @Override
        public void run() {
            while (!stopRequested) {
                try {
                    // The one-second period is also the unit that accumulateRunningTime adds per
                    // passing tick.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (stopRequested) {
                    break;
                }

                List<AdAppInfo> appInfoList = FocusAppManager.getInstance().getFocusApps();
                if (!appInfoList.isEmpty()) {
                    processApps(appInfoList);
                }
            }

            observerThread = null;
        }

        private void processApps(final List<AdAppInfo> appInfoList) {
            // If the followed app has left the focus list, it is dropped and the list is scanned
            // again in this same tick.
            boolean inList = isPendingInList(appInfoList);
            if (!inList) {
                pendingApp = null;
            }

            if (pendingApp == null) {
                // Scans in list order and stops at the first app that passes; an app whose check
                // throws is reported as an error and the scan moves on.
                for (AdAppInfo appInfo : appInfoList) {
                    if (appInfo == null) {
                        continue;
                    }

                    try {
                        final int appState = AppRunningObserver.this.queryStatus(appInfo.packageName);
                        boolean running = dispatchCheck(appInfo, appState);

                        if (running) {
                            // Keeps the status code so that later ticks recheck with the same mode
                            // even if queryStatus would now answer differently.
                            pendingApp = new PendingApp(appInfo, System.currentTimeMillis(), appState);
                            notifyAppStarted(appInfo);
                            return;
                        }
                    } catch (AppObException e) {
                        notifyAppError(appInfo, e);
                    }
                }
            } else {
                try {
                    // Each passing tick adds one second, raises stopped, then raises finished once
                    // the total reaches the minimum. Example: with minAppRunningTime 3000, stopped
                    // fires at 1000 and 2000, then stopped and finished at 3000. A failing tick
                    // before that raises background and restarts the scan on the next tick.
                    final boolean running = dispatchCheck(pendingApp.appInfo, pendingApp.status);
                    if (running) {
                        accumulateRunningTime(pendingApp);
                        notifyAppStopped(pendingApp.appInfo);

                        if (pendingApp.appInfo.appRunningTime >= pendingApp.appInfo.minAppRunningTime) {
                            notifyAppFinished(pendingApp.appInfo);
                            pendingApp = null;
                        }
                    } else {
                        notifyAppBackground(pendingApp.appInfo);
                        pendingApp = null;
                    }
                } catch (AppObException e) {
                    // pendingApp is left as it is; whether it is dropped next tick depends on
                    // isPendingInList, after notifyAppError has asked FocusAppManager to remove
                    // the package.
                    notifyAppError(pendingApp.appInfo, e);
                }
            }
        }

        private boolean dispatchCheck(AdAppInfo appInfo, int appState) throws AppObException {
            // Maps queryStatus codes to checks; code 2 and any unknown code fall through to false
            // without an error.
            switch (appState) {
                case 3:
                    return isManagedAppRunning(appInfo);

                case 5:
                    throw new AppObException(AppContext.getContext().getString(R.string.app_observer_unsupport_error));

                case 4:
                    return hasRunningService(appInfo);

                case 0:
                    return isForegroundApp(appInfo);

                case 1:
                    return hasUsageEvent(appInfo);

                default:
                    break;
            }

            return false;
        }

        private boolean isForegroundApp(AdAppInfo appInfo) {
            AppInfo info = appManager.getTopApp(AppInfoFilter.DEFAULT);

            return info != null && info.getPackageName().equals(appInfo.packageName);
        }

        @TargetApi(21)
        private boolean hasUsageEvent(AdAppInfo appInfo) {
            List<UsageStats> stats = queryUsageStats();
            if (CollectionUtils.isEmpty(stats)) return false;

            // 获取应用程序历史使用情况
            for (UsageStats usageStats : stats) {
                // Only entries for this package count, and only when mLastEvent equals
                // MOVE_TO_FOREGROUND; read failures are printed and that entry is skipped.
                if (appInfo.packageName.equals(usageStats.getPackageName())) {
                    try {
                        Integer event = (Integer) ReflectUtils.getFieldValue(usageStats, "mLastEvent");
                        if (event == null) {
                            continue;
                        }
                        if (event == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                            return true;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }

            return false;
        }

        private boolean isManagedAppRunning(AdAppInfo appInfo) {
            return appManager.isAppRunning(appInfo.packageName);
        }

        private boolean hasRunningService(AdAppInfo appInfo) {
            ActivityManager manager = (ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            // Looks through up to 500 running services for one owned by the package.
            List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(500);
            for (ActivityManager.RunningServiceInfo serviceInfo : services) {
                if (serviceInfo.service.getPackageName().equals(appInfo.packageName)) {
                    return true;
                }
            }

            return false;
        }

        private boolean isPendingInList(List<AdAppInfo> appInfoList) {
            // Matches by package name, so a different AdAppInfo object for the same package keeps
            // the pending app.
            if (pendingApp == null || CollectionUtils.isEmpty(appInfoList)) {
                return false;
            }

            for (AdAppInfo info : appInfoList) {
                if (info.packageName.equals(pendingApp.appInfo.packageName)) {
                    return true;
                }
            }

            return false;
        }

        private void accumulateRunningTime(PendingApp pending) {
            // Adds one tick's worth to match the one-second sleep in run, rather than measuring
            // elapsed time.
            pending.appInfo.appRunningTime += 1000L;
        }

        /**
         * 停止监听
         */
        public void requestStop() {
            // Blocks until the thread ends, which can take the rest of its sleep plus one
            // processing pass; if the waiting caller is interrupted, the interruption is printed
            // and the wait abandoned.
            stopRequested = true;
            try {
                join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * appInfo is the same object as the entry taken from the focus list, so running time accrues
     * on that object.
     */
    private static class PendingApp {
        AdAppInfo appInfo;
        long startTime;
        int status;

        public PendingApp(AdAppInfo appInfo, long startTime, int status) {
            this.appInfo = appInfo;
            this.startTime = startTime;
            this.status = status;
        }
    }
}
