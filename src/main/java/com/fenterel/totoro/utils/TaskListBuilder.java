/*
 * Turns launch task models into display entries by checking each task's package against the
 * installed apps. Tasks already handled today can be skipped. A task whose app is missing and
 * which has no download URL is removed from the input list itself. A missing app with a download
 * URL becomes a "not installed" entry, and an installed app supplies name, version and icon from
 * AppManager; output keeps the input order.
 */
package com.fenterel.totoro.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.fenterel.appmanager.AppManager;
import com.fenterel.appmanager.model.AppInfo;
import com.fenterel.appmanager.query.AppQuery;
import com.fenterel.base.utils.DateUtils;
import com.fenterel.totoro.data.net.model.LaunchTaskEntry;
import com.fenterel.totoro.data.net.model.LaunchTaskModel;
import com.fenterel.totoro.data.net.model.TimedText;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TaskListBuilder {

    private static final long CHECK_INTERVAL = DateUtils.millisPerHour() / 6;

    /**
     * 根据传入的launch task数据，对已安装app分检得到要展示的task
     *
     * @param launchTaskModelList 要处理的launch task数据结构
     * @param filterRecentlyHandled 是否过滤最近执行过的task
     * @param handledLaunchTaskItems 最近执行过的task列表， 如果需要过滤，需要此列表
     * @return 要展示的task列表
     */
    public static List<LaunchTaskEntry> buildTaskItems(Context context, List<LaunchTaskModel> launchTaskModelList,
                                                       boolean filterRecentlyHandled, Set<TimedText> handledLaunchTaskItems) {
        List<LaunchTaskEntry> items = new ArrayList<>();
        // The input list is changed by this method: unresolvable tasks are removed through the
        // iterator, so the list must be non-null and support removal.
        if (!launchTaskModelList.isEmpty()) {
            AppManager appManager = AppManager.getInstance(context);
            Iterator<LaunchTaskModel> it = launchTaskModelList.iterator();
            while (it.hasNext()) {
                LaunchTaskModel ltm = it.next();
                //过滤当天最近执行过的task
                if (handledLaunchTaskItems != null && filterRecentlyHandled &&
                        isRecentlyHandled(ltm.package_name, handledLaunchTaskItems)) {
                    continue;
                }
                AppInfo appInfo = appManager.getAppInfo(ltm.package_name);
                if (appInfo == null && TextUtils.isEmpty(ltm.download_url)) {
                    it.remove();
                } else if (appInfo == null && !TextUtils.isEmpty(ltm.download_url)) {
                    LaunchTaskEntry tmpItem = new LaunchTaskEntry();
                    tmpItem.label = ltm.title;
                    tmpItem.subtitle = ltm.version;
                    tmpItem.task = ltm;
                    //标记为未安装
                    tmpItem.notInstalled = true;
                    items.add(tmpItem);
                } else {
                    LaunchTaskEntry tmpItem = new LaunchTaskEntry();
                    tmpItem.label = appInfo.getAppName();
                    tmpItem.subtitle = appInfo.getVersionName();
                    tmpItem.task = ltm;
                    Drawable draw = appInfo.getIcon();
                    // A missing icon is loaded and stored back on the AppInfo, so later builds
                    // reuse it.
                    if (draw == null) {
                        draw = AppQuery.getAppIcon(ltm.package_name, context);
                        appInfo.setIcon(draw);
                        tmpItem.icon = draw;
                    } else {
                        tmpItem.icon = draw;
                    }
                    items.add(tmpItem);
                }
            }
        }
        return items;
    }

    /**
     * Only the first entry whose text matches the package, in the set's iteration order, decides
     * the result: it counts as recent when its timestamp falls on the same day as now.
     */
    private static boolean isRecentlyHandled(String packageName, Set<TimedText> handledLaunchTaskItems) {
        if (handledLaunchTaskItems.size() > 0) {
            for (TimedText tt : handledLaunchTaskItems) {
                if (tt.text.equals(packageName)) {
                    return DateUtils.isSameDay(tt.timestamp, System.currentTimeMillis());
                }
            }
        }
        return false;
    }

}
