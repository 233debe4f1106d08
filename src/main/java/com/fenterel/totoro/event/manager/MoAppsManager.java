/*
 * Tracks APK downloads that start while the package named by moPackageName is running, and turns a
 * later install of such an APK into a task for the SHAN_DIAN_SHUA channel. register() attaches
 * this listener to the shared DownloadDirObserver. onFileCreated records file names only while
 * that package is running, onFileClosed maps each finished APK's package name to its file, and
 * onPackageAdded matches an install against those records. checkPlayEvent then checks
 * PlayedAppManager and the server: a first play reports three download events, starts the ad
 * observer and adds a focus app, and any other result records the play and shows a dialog. The
 * tracked set and map have no removals in this class.
 */
package com.fenterel.totoro.event.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.fenterel.appmanager.AppManager;
import com.fenterel.base.app.AppContext;
import com.fenterel.base.utils.LogUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.DialogActivity;
import com.fenterel.totoro.service2.EventBus;
import com.fenterel.totoro.data.net.ApiClient;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.IsUserPlayEventExistModel;
import com.fenterel.totoro.event.model.AdAppInfo;
import com.fenterel.totoro.event.model.AdInfo;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.event.model.Channel;
import com.fenterel.totoro.event.model.EventModel;
import com.fenterel.totoro.event.model.PlayedApp;
import com.fenterel.totoro.event.observer.AppRunningObserver;
import com.fenterel.totoro.event.observer.DownloadDirObserver;
import com.fenterel.totoro.ui.widget.ColorDialog;
import com.fenterel.totoro.utils.AdEventConverter;
import com.fenterel.totoro.utils.AdWallUtil;
import com.fenterel.totoro.utils.AppPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.functions.Action1;

public class MoAppsManager implements DownloadDirObserver.DownloadDirListener {


    /**
     * Context used for every manager lookup and for the dialog; only the context from the first
     * getInstance call is kept.
     */
    private Context context;

    private static String logTag = "MoAppsManager";

    /**
     * File names of downloads that began while the watched package was running; onFileCreated adds
     * them and nothing here removes them.
     */
    private Set<String> downloadingPackages = new HashSet<>();
    /**
     * Maps the package name parsed from a closed APK to its file name, so onPackageAdded can link
     * an install back to an entry in downloadingPackages.
     */
    private HashMap<String, String> packageToFileName = new HashMap<>();

    private static String moPackageName = "com.uucun51012856.android.cms";
    /**
     * Required running time in milliseconds (60 * 1000 = one minute), copied into every AdAppInfo
     * built here; it is static, so setMinRunningTime changes it for all later tasks.
     */
    private static int minRunningTime = 60 * 1000;
    private static MoAppsManager sInstance;

    private Set<String> pendingPackages = new HashSet<>();

    private MoAppsManager(Context context) {

        this.context = context;
    }

    /**
     * Creates the instance lazily under the class lock; context is checked only on first creation,
     * so later calls with null still return the existing instance.
     */
    public static synchronized MoAppsManager getInstance(Context context) {
        if (null == sInstance) {

            if (context == null) {
                throw new IllegalArgumentException("context can't be null");
            }

            sInstance = new MoAppsManager(context);
        }
        return sInstance;
    }


    /**
     * Adds this object as a listener on the shared DownloadDirObserver, then starts it watching;
     * unregister removes the listener and stops that same observer.
     */
    public void register() {


        LogUtils.log(logTag, "register mo listener");

        DownloadDirObserver.getInstance(context).addListener(this);
        DownloadDirObserver.getInstance(context).startWatching();


    }

    public void unregister() {


        LogUtils.log(logTag, "unregister mo listener");

        DownloadDirObserver.getInstance(context).removeListener(this);
        DownloadDirObserver.getInstance(context).stopWatching();


    }

    /**
     * Only affects tasks built after the call; AdAppInfo objects already built keep the value they
     * copied.
     */
    public void setMinRunningTime(int runningTime) {

        minRunningTime = runningTime;

    }

    @Override
    public void onFileCreated(String fileName) {

        //   fileName 下载的文件名
        //判断应用是否被打开了
        if (AppRunningObserver.getInstance(AppContext.get()).checkPackage(moPackageName)) {
            // A download counts only if it starts while the watched package is running; files
            // created at any other time can never lead to a reported task.
            downloadingPackages.add(fileName);
            LogUtils.log(logTag, "download start " + fileName);


        } else {
            //如果应用没有被打开

            LogUtils.log(logTag, "mo is not running, so sad!");
        }


    }

    @Override
    public void onFileClosed(String fileName) {

        // Reads the package name from the file in DownloadDirObserver.downloadDir; a null result
        // leaves the map unchanged.
        String packageName = AppManager.getInstance(context).getApkPackageName(DownloadDirObserver.downloadDir + "/" + fileName);
        if (packageName != null) {
            packageToFileName.put(packageName, fileName);
        }

    }

    @Override
    public void onPackageAdded(String packageName) {

        LogUtils.log(logTag, "install finish " + packageName);

        // Fast path: the package was mapped in onFileClosed and its file is tracked. Otherwise
        // isDownloadedPackage re-reads every tracked file; e.g. a.apk was created while running
        // but never mapped, package p installs, the loop finds a.apk resolves to p, and
        // checkPlayEvent(p) runs.
        if (packageToFileName.containsKey(packageName) && downloadingPackages.contains(packageToFileName.get(packageName))) {

            checkPlayEvent(packageName);
        } else {

            if (isDownloadedPackage(packageName)) {
                checkPlayEvent(packageName);
            }
        }
    }

    /**
     * A local played record skips the server call entirely. Otherwise the server decides: not
     * existing leads to event reporting, the ad observer and a focus app; existing leads to a
     * local record and the dialog. The local-hit branch calls recordPlayed again, which ignores
     * the duplicate.
     */
    private void checkPlayEvent(final String packageName) {
        // 上报用户数据
        if (!PlayedAppManager.getInstance(context).hasPlayed(packageName, Channel.SHAN_DIAN_SHUA)) {
            SubscriptionHelper.subscribeSimple(ApiClient.getEventApi().postPlayedAppResult(AppPrefs.getUnionId(), new PlayedApp(packageName, Channel.SHAN_DIAN_SHUA)), new Action1<IsUserPlayEventExistModel>() {
                @Override
                public void call(IsUserPlayEventExistModel existModel) {

                    if (!existModel.exists) {
                        reportDownloadEvents(packageName);

                        AdWallUtil.startAdObserver(context);

                        addToFocusApps(packageName);
                    } else {
                        PlayedAppManager.getInstance(context).recordPlayed(packageName, Channel.SHAN_DIAN_SHUA);
                        showDownloadedDialog();
                    }
                }
            });
        } else {
            PlayedAppManager.getInstance(context).recordPlayed(packageName, Channel.SHAN_DIAN_SHUA);
            showDownloadedDialog();

        }
    }


    /**
     * Parses every tracked file through AppManager on each call, so the cost grows with
     * downloadingPackages; it returns at the first match.
     */
    private boolean isDownloadedPackage(String packageName) {

        for (String fileName : downloadingPackages) {

            if (packageName.equals(AppManager.getInstance(context).getApkPackageName(DownloadDirObserver.downloadDir + "/" + fileName))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Registers a task that starts at zero running time and needs minRunningTime. The app name and
     * version are looked up from the package that has just been installed.
     */
    private void addToFocusApps(String packageName) {

        AdAppInfo info = new AdAppInfo();
        info.packageName = packageName;
        info.name = AppManager.getInstance(context).getAppInfo(packageName).getAppName();
        info.versionName = AppManager.getInstance(context).getAppInfo(packageName).getVersionName();
        info.minAppRunningTime = minRunningTime;
        info.appRunningTime = 0;
        info.channel = Channel.SHAN_DIAN_SHUA;
        info.deadLine = -1l;
        info.other_channel = 203;
        FocusAppManager.getInstance().addFocusApp(info);

        LogUtils.log(logTag, "add mo app into focus apps " + packageName);
    }


    /**
     * Sends start, complete and installed events, in that order, in a single postTaskDetail call.
     * All three carry nearly the same time because they are built one after another. The empty
     * callback ignores the response.
     */
    private void reportDownloadEvents(String packageName) {


        AdInfo downloadStart = buildAdInfo(packageName, AdInfo.EventType.DOWNLOAD_START);

        AdInfo downloadComplete = buildAdInfo(packageName, AdInfo.EventType.DOWNLOAD_COMPLETE);

        AdInfo installed = buildAdInfo(packageName, AdInfo.EventType.APP_INSTALLED);


        EventModel startEvent = AdEventConverter.toEventModel(downloadStart);
        EventModel completeEvent = AdEventConverter.toEventModel(downloadComplete);
        EventModel installEvent = AdEventConverter.toEventModel(installed);

        List<EventModel> list = new ArrayList<>();
        list.add(startEvent);
        list.add(completeEvent);
        list.add(installEvent);


        SubscriptionHelper.subscribeWithFlag(ApiClient.getEventApi().postTaskDetail(AppPrefs.getUnionId(), list), new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

            }
        }, false);
    }

    /**
     * Fills the same AdAppInfo fields as addToFocusApps, then wraps them with the union id, the
     * current time and the given event type.
     */
    private AdInfo buildAdInfo(String packageName, AdInfo.EventType eventType) {

        AdAppInfo info = new AdAppInfo();
        info.packageName = packageName;
        info.name = AppManager.getInstance(context).getAppInfo(packageName).getAppName();
        info.versionName = AppManager.getInstance(context).getAppInfo(packageName).getVersionName();
        info.minAppRunningTime = minRunningTime;
        info.appRunningTime = 0;
        info.channel = Channel.SHAN_DIAN_SHUA;
        info.deadLine = -1l;
        info.other_channel = 203;

        AdInfo.Builder builder = new AdInfo.Builder();
        builder.setAdAppInfo(info)
                .setUnionId(AppPrefs.getUnionId())
                .setEventTime(System.currentTimeMillis())
                .setEventType(eventType)
                .setOtherChannel(info.other_channel);

        return builder.build();

    }

    /**
     * Builds the dialog shown for an app already played on this channel and hands the builder to
     * DialogActivity.show; the confirm button posts CLOSE_DIALOG on the event bus.
     */
    private void showDownloadedDialog() {
        ColorDialog.Builder builder = new ColorDialog.Builder(context);
        builder.setThemeType(ColorDialog.DialogThemeType.THEME_HAS_DOWNLOADED);
        builder.setTitle(context.getResources().getString(R.string.downloaded_title));
        builder.setAffirmText(context.getResources().getString(R.string.btn_confirm_text));

        // build custom content view
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_downloaded_content, null);
        // The content view was inflated with no parent, so it is handed to the builder to place in
        // the dialog.
        builder.setCustomView(v);

        // bind listener
        builder.setAffirmListener(new ColorDialog.OnDialogButtonClickListener() {
            @Override
            public void onClick4(ColorDialog dialog) {
                EventBus.getBus().post(BaseEvent.MainActivityEvent.CLOSE_DIALOG);
            }
        });

        DialogActivity.show(context, builder);
    }
}
