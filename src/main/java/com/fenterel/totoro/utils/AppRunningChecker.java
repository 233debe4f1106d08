/*
 * Decides whether an ad's app counts as running, using one of several checks chosen by an integer
 * code. isAppRunning dispatches to a check that compares ad.packageName with the foreground app
 * from AppManager, with usage stats from the past 30 minutes, with AppManager's liveness test, or
 * with the running services from ActivityManager. Code 5 throws AppObException with a localized
 * message instead.
 */
package com.fenterel.totoro.utils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;

import com.fenterel.appmanager.AppManager;
import com.fenterel.appmanager.filter.AppInfoFilter;
import com.fenterel.appmanager.model.AppInfo;
import com.fenterel.base.app.AppContext;
import com.fenterel.base.reflect.ReflectUtils;
import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.event.model.AdAppInfo;
import com.fenterel.totoro.event.observer.AppRunningObserver;

import java.util.List;

public class AppRunningChecker {
    public static boolean isAppRunning(AdAppInfo ad, int disabledChecker) throws AppRunningObserver.AppObException {
        boolean running = false;
        // Code 0 checks the foreground app, 1 usage stats, 3 AppManager and 4 running services;
        // any code with no case, 2 included, leaves running false.
        switch (disabledChecker){
            case 0:
                running = checkInstalled(ad);
                break;
            case 1:
                running = checkUsageStats(ad);
                break;
            case 3:
                running = checkAppAlive(ad);
                break;
            case 4:
                running = checkRunningServices(ad);
                break;
            case 5:
                throw new AppRunningObserver.AppObException(AppContext.get().getString(R.string.app_observer_unsupport_error));
        }
        return running;
    }

    /**
     * 比较AppManager按过滤器取得的App与广告App的包名
     */
    private static boolean checkInstalled(AdAppInfo ad) {
        AppManager am = AppManager.getInstance(AppContext.get());
        AppInfo info = am.getApp(AppInfoFilter.FOREGROUND);
        // A null foreground app gives false before getPackageName is reached.
        return null != info && info.getPackageName().equals(ad.packageName);
    }


    /**
     * 判断App是否在活动状态（应用在前台就返回true, 在后台就返回false）
     * 需要监听lastEvent是否为1（1-表示入前台，2表示退到后台）
     * Needs special permission of PACKAGE_USAGE_STATS
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean checkUsageStats(AdAppInfo ad) {
        List<UsageStats> usages = queryUsageStats();
        // Null when no UsageStatsManager was obtained, which also counts as not running.
        if (CollectionUtils.isEmpty(usages)) {
            return false;
        }
        // A package can appear in several entries; any one whose last event is MOVE_TO_FOREGROUND
        // gives true.
        for (UsageStats u : usages) {
            if (ad.packageName.equals(u.getPackageName())) {
                try {
                    // mLastEvent is read by reflection; any Throwable from the read or the cast is
                    // printed, and the loop moves on to the next entry.
                    Integer lastEvent = (Integer) ReflectUtils.getFieldValue(u, "mLastEvent");
                    if (lastEvent !=null && lastEvent == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                        return true;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 通过AppManager判断App是否运行
     */
    private static boolean checkAppAlive(AdAppInfo ad) {
        final AppManager am = AppManager.getInstance(AppContext.get());
        return am.isAppAlive(ad.packageName);
    }

    /**
     * 判断App对应的service是否运行
     */
    private static boolean checkRunningServices(AdAppInfo ad) {
        final ActivityManager am = (ActivityManager) AppContext.get().getSystemService(Context.ACTIVITY_SERVICE);
        // At most 500 running services are listed and scanned.
        List<RunningServiceInfo> serviceInfos = am.getRunningServices(500);
        for (RunningServiceInfo info : serviceInfos) {
            if (info.service.getPackageName().equals(ad.packageName)) {
                return true;
            }
        }
        return false;
    }


    ///////////////////////////////////////////////////////////////////////////
    // Android API utilities
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 查询最近30分钟的使用统计
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static List<UsageStats> queryUsageStats() {
        long end = System.currentTimeMillis();
        // 30 * 60 * 1000 = 1,800,000 ms, which fits in an int before it is widened to long, so the
        // window is the last 30 minutes up to now.
        long start = end - 30 * 60 * 1000;  //前30分钟
        UsageStatsManager usageStatsManager = null;
        List<UsageStats> usages = null;
        // Both branches fetch the same service; below LOLLIPOP_MR1 a Throwable from the call is
        // swallowed, which leaves the manager null and the returned list null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            usageStatsManager = (UsageStatsManager) AppContext.get().getSystemService(Context.USAGE_STATS_SERVICE);
        } else {
            try {
                usageStatsManager = (UsageStatsManager) AppContext.get().getSystemService(Context.USAGE_STATS_SERVICE);
            } catch (Throwable t) {

            }
        }
        if (usageStatsManager != null) {
            usages = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST,
                    start, end);
        }
        return usages;
    }
}
