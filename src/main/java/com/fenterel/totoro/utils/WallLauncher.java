/*
 * Opens a range of offer-wall SDKs on demand and reports app-wall downloads. Each showX method
 * checks a static flag: when the flag is set it shows the wall at once, otherwise the matching
 * initX sets up the SDK with keys from KeyFacade and the user id from UserIdStore, sets the flag
 * and shows the wall, mostly by calling showX again. Once a flag is set, its init does not run
 * again in the process. Creating a WallLauncher registers a DownloadReceiver that turns
 * download-status and package-added broadcasts into DownloadStateEvent posts on the EventBus.
 */
package com.fenterel.totoro.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.text.TextUtils;

import cn.dow.android.DOW;
import cn.dow.android.listener.DLoadListener;
import cn.gm.tasklist.GMScoreCallBack;
import cn.gm.tasklist.OpenIntegralWall;
import cn.waps.AppConnect;

import com.baidu.ops.appunion.sdk.AppUnionSDK;
import com.baidu.ops.appunion.sdk.download.Download;
import com.baidu.ops.appunion.sdk.download.DownloadState;
import com.baidu.util.Base64Encoder;
import com.bb.dd.BeiduoPlatform;
import com.dc.wall.DianCai;
import com.longmaosh.DevInit;
import com.fenterel.appmanager.AppManager;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.base.utils.UserIdStore;
import com.fenterel.keys.facade.KeyFacade;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.service2.EventBus;
import com.fenterel.ui.util.DialogUtils;
import com.toomee.mengplus.manager.TooMeeManager;
import com.wandoujia.ads.sdk.Ads;
import com.zy.phone.SDKInit;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Utilities for launching various ad walls
 */
public class WallLauncher {

    private Context appContext;

    /**
     * There is one flag per SDK. The flags are static, so they are shared across WallLauncher
     * instances and activities. Each stays false until its initX sets it, and closeAllWalls does
     * not reset any of them.
     */
    private static boolean adWallInited = false;
    private static boolean appUnionInited = false;
    private static boolean adKitInited = false;
    private static boolean devOffersInited = false;
    private static boolean beiduoInited = false;
    private static boolean dianCaiInited = false;
    private static boolean appConnectInited = false;
    private static boolean integralWallInited = false;
    private static boolean dowInited = false;
    private static boolean sdkAdInited = false;
    private static boolean tooMeeInited = false;

    /**
     * Each new instance registers another DownloadReceiver on appContext, so two live instances
     * each post an event for the same broadcast.
     */
    public WallLauncher(Context appContext) {
        this.appContext = appContext;
        registerPackageReceiver(appContext);
    }

    /**
     * 显示应用推荐墙（豌豆荚）
     */
    public static void showAdWall(Activity activity) {
        // The ad observer starts on every call, whether or not the SDK still needs setup.
        AdWallUtil.startAdObserver(activity);
        if (adWallInited) {
            Ads.showAppWall(activity, KeyFacade.getSecretKey04());
        } else {
            // On first use only init runs; the wall then appears from the success action in
            // initAdWall, not from here.
            initAdWall(activity);
        }
    }


    /**
     * 显示百度AppUnion应用列表
     */
    public static void showAppUnionWall(Context context) {
        AdWallUtil.startAdObserver(context);
        if (appUnionInited) {
            AppUnionSDK.getInstance(context.getApplicationContext()).showAppList();
        } else {
            // initAppUnion sets the flag and calls back into this method, so on the first call
            // AdWallUtil.startAdObserver runs twice.
            initAppUnion(context);
        }
    }

    /**
     * 显示积分墙
     */
    public static void showOfferWall(Context context) {
        if (adKitInited) {
            ddd.eee.fff.os.a_2.a(context).c();
        } else {
            initOfferWall(context);
        }
    }

    /**
     * 显示DevInit积分墙
     */
    public static void showDevOffers(Activity activity) {
        if (devOffersInited) {
            DevInit.showOffers(activity);
        } else {
            initDevOffers(activity);
        }
    }

    /**
     * 显示AppConnect积分墙
     */
    public static void showAppConnectOffers(Context context) {
        if (appConnectInited) {
            AppConnect.getInstance(context).showOffers(context, UserIdStore.getUserId(context));
        } else {
            initAppConnect(context);
        }
    }

    /**
     * 显示DianCai积分墙
     */
    public static void showDianCaiWall(Context context) {
        if (dianCaiInited) {
            DianCai.showOfferWall();
        } else {
            initDianCai(context);
        }
    }

    /**
     * 显示OpenIntegralWall积分墙
     */
    public static void showIntegralWall(final Activity activity) {
        if (integralWallInited) {
            // The show call runs on a new thread that prepares its own Looper, as Handlers created
            // on that thread require. Looper.loop() then blocks that thread after onCompleted and
            // keeps its message queue running.
            Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    Looper.prepare();
                    OpenIntegralWall.getInstance().show(UserIdStore.getUserId(activity));
                    subscriber.onCompleted();
                    Looper.loop();
                }
            })
                    .subscribeOn(Schedulers.newThread())
                    .subscribe();
        } else {
            // Setup runs on the caller's thread; the wall is then shown through the branch above.
            initIntegralWall(activity);
        }
    }

    /**
     * 显示积分墙（贝多）
     */
    public static void showBeiduoWall(Context context) {
        if (beiduoInited) {
            BeiduoPlatform.showOfferWall(context);
        } else {
            initBeiduo(context);
        }
    }

    /**
     * 显示DOW广告墙
     */
    public static void showDowWall(final Context context) {
        if (dowInited) {
            DOW.getInstance(context).show(context);
        } else {
            initDow(context);
        }
    }

    /**
     * 显示广告列表
     */
    public static void showAdList(Context context) {
        if (sdkAdInited) {
            SDKInit.initAdList(context);
        } else {
            initSdkAd(context);
        }
    }

    /**
     * 显示toomee广告墙
     */
    public static void showTooMeeWall(Context context) {
        if (tooMeeInited) {
            TooMeeManager.start(context);
        } else {
            initTooMee(context);
        }
    }

    /**
     * 初始化豌豆荚广告SDK
     */
    private static void initAdWall(final Activity activity) {
        // Ads.init runs inside an Observable that is handed to SubscriptionHelper with a success
        // action and an error action; an exception from init reaches the error action through
        // onError.
        SubscriptionHelper.subscribeWithContextError(activity, Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    Ads.init(activity, KeyFacade.getSecretKey02(), KeyFacade.getSecretKey03());
                    // onNext(null) is what triggers the success action, since Void has no other
                    // value.
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }), new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The wall is preloaded and shown before the SDK is marked ready; if init fails
                // the flag stays false, and the next showAdWall tries init again.
                Ads.preLoad(KeyFacade.getSecretKey04(), Ads.AdFormat.appwall);
                Ads.showAppWall(activity, KeyFacade.getSecretKey04());
                adWallInited = true;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The throwable's message fills the placeholder in adwall_init_failed_hint.
                ToastUtils.showShortToast(activity.getString(R.string.adwall_init_failed_hint, throwable.getMessage()));
            }
        });

    }

    /**
     * 初始化百度AppUnion
     */
    private static void initAppUnion(Context context) {
        AppUnionSDK.getInstance(context).initSdk();
        // The flag is set before showAppUnionWall is re-entered, so that call takes the show
        // branch instead of starting setup again.
        appUnionInited = true;
        showAppUnionWall(context);
    }

    /**
     * 初始化积分墙
     */
    private static void initOfferWall(Context context) {
        // The three a_2 calls run in this order before the flag is set; showOfferWall is then
        // re-entered and takes its first branch.
        ddd.eee.fff.a_2.a(context).a(KeyFacade.getSecretKey05(), KeyFacade.getSecretKey06(), false);
        ddd.eee.fff.os.a_2.a(context).a(true);
        ddd.eee.fff.os.a_2.a(context).a(UserIdStore.getUserId(context));
        adKitInited = true;
        showOfferWall(context);
    }

    /**
     * 初始化DevInit
     */
    private static void initDevOffers(Activity activity) {
        DevInit.initGoogleContext(activity, KeyFacade.getSecretKey10());
        // The user id is set on the SDK before the flag is set and the wall is shown.
        DevInit.setCurrentUserID(activity, UserIdStore.getUserId(activity));
        devOffersInited = true;
        showDevOffers(activity);
    }

    /**
     * 初始化贝多wall
     */
    private static void initBeiduo(Context context) {
        BeiduoPlatform.setAppId(context, KeyFacade.getSecretKey15(), KeyFacade.getSecretKey16());
        BeiduoPlatform.setUserId(UserIdStore.getUserId(context));
        beiduoInited = true;
        showBeiduoWall(context);
    }

    /**
     * 初始化DianCai wall
     */
    private static void initDianCai(Context context) {
        DianCai.initApp(context, KeyFacade.getSecretKey13(), KeyFacade.getSecretKey14());
        DianCai.setUserId(UserIdStore.getUserId(context));
        dianCaiInited = true;
        showDianCaiWall(context);
    }

    /**
     * 初始化AppConnect
     */
    private static void initAppConnect(Context context) {
        // The returned instance is not kept; showAppConnectOffers looks it up again by context.
        AppConnect.getInstance(KeyFacade.getSecretKey11(), KeyFacade.getSecretKey12(), context);
        appConnectInited = true;
        showAppConnectOffers(context);
    }

    /**
     * 初始化OpenIntegralWall
     */
    private static void initIntegralWall(final Activity activity) {
        OpenIntegralWall.setGbKeyCode(activity, KeyFacade.getSecretKey17());
        // The score callback does nothing, so score results passed to it go nowhere.
        OpenIntegralWall.initAndSetCallBack(activity, new NoopScoreCallback());
        integralWallInited = true;
        showIntegralWall(activity);
    }

    /**
     * 初始化DOW SDK，成功后显示广告墙
     */
    private static void initDow(final Context context) {
        // The dialog stays up until init reports back: onSuccess and onFail both dismiss it, while
        // onStart and onLoading leave it showing.
        final ProgressDialog progressDialog = ProgressDialog.show(context, "",
                context.getString(R.string.sds_base_progress_dialog_message));
        DOW.getInstance(context).init(UserIdStore.getUserId(context), new DLoadListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
                DialogUtils.dismiss(progressDialog);
                // Only success sets the flag, so after a failed init the next showDowWall tries
                // init again.
                dowInited = true;
                DOW.getInstance(context).show(context);
            }

            @Override
            public void onFail() {
                DialogUtils.dismiss(progressDialog);
                // With no throwable to draw on, the hint gets the fixed text "failed".
                ToastUtils.showShortToast(context.getString(R.string.adwall_init_failed_hint, "failed"));
            }

            @Override
            public void onLoading() {
            }
        });
    }

    /**
     * 初始化广告列表
     */
    private static void initSdkAd(Context context) {
        sdkAdInited = true;
        SDKInit.initAd(context, KeyFacade.getSecretKey18(), UserIdStore.getUserId(context));
        // On re-entry the flag is already set, so this call reaches SDKInit.initAdList.
        showAdList(context);
    }

    /**
     * 初始化TooMee并启动
     */
    private static void initTooMee(Context context) {
        tooMeeInited = true;
        TooMeeManager.init(context, KeyFacade.getSecretKey23(), UserIdStore.getUserId(context), KeyFacade.getSecretKey24(), null);
        // Start is called here directly rather than through showTooMeeWall; it is the same call
        // the first branch there makes.
        TooMeeManager.start(context);
    }

    /**
     * 只初始化积分墙
     */
    public static void prepareOfferWall(Context context) {
        // Only the a_2 call runs, and adKitInited is left unchanged, so a later showOfferWall
        // still goes through initOfferWall.
        ddd.eee.fff.os.a_2.a(context).a();
    }

    public static void onAdWallStart(Context context) {

    }

    public static void onAdWallStop(Context context) {

    }

    /**
     * 关闭广告墙并释放资源
     */
    public static void closeAllWalls(Context context) {
        // Calls b() on a_2, closes AppConnect if getInstance returns one, then releases
        // AppManager; the init flags stay as they are.
        ddd.eee.fff.os.a_2.a(context).b();
        AppConnect appConnect = AppConnect.getInstance(context.getApplicationContext());
        if (appConnect != null) {
            appConnect.close();
        }
        AppManager.getInstance(context).release();
    }

    public void registerPackageReceiver(Context context) {
        DownloadReceiver receiver = new DownloadReceiver();
        IntentFilter appIntentFilter = new IntentFilter();
        appIntentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        appIntentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // A filter with a data scheme matches only intents whose data uses that scheme, so the two
        // download actions need a second filter with no scheme. The same receiver object is
        // registered under both filters.
        appIntentFilter.addDataScheme("package");
        context.registerReceiver(receiver, appIntentFilter);
        IntentFilter downloadFilter = new IntentFilter();
        downloadFilter.addAction("com.baidu.clientupdate.download.STATUS_CHANGE");
        downloadFilter.addAction("com.baidu.clientupdate.download.PROGRESS_CHANGE");
        context.registerReceiver(receiver, downloadFilter);
    }

    /***************************百度联运SDK START*****************************************/
    public class DownloadInfo {
        /**
         * buildAppInfo fills these fields from a Download; installed stays false except on the
         * package-added path.
         */
        public DownloadState state;
        public String appKey;
        public String appName;
        public String fileName;
        public String failReason;
        public String savedPath;
        public boolean installed = false;
    }

    /**
     * What DownloadObserver receives for an app-wall download: the DownloadInfo of the broadcast
     * with the package name, which the SDK keeps as the download's source key. The SDK gives no
     * version name, so versionName stays null.
     */
    public static class DownloadStateEvent {
        public DownloadState state;
        public String title;
        public String packageName;
        public String versionName;
        public boolean installed;
        public String errorMessage;

        /**
         * The package name comes from the Download's source key, since DownloadInfo has no such
         * field; appKey and fileName are not carried over.
         */
        static DownloadStateEvent of(DownloadInfo info, Download download) {
            DownloadStateEvent event = new DownloadStateEvent();
            event.state = info.state;
            event.title = info.appName;
            event.packageName = download.mSourceKey;
            event.installed = info.installed;
            event.errorMessage = info.failReason;
            return event;
        }
    }


    private class DownloadReceiver extends BroadcastReceiver {

        /**
         * The helper is created on the first broadcast with that broadcast's context and reused
         * for later ones.
         */
        private DownloadDbHelper dbHelper;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (dbHelper == null) {
                dbHelper = new DownloadDbHelper(context);
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // 下载状态发生变化
            if ("com.baidu.clientupdate.download.STATUS_CHANGE".equals(action)) {
                // The Download arrives as a Serializable extra. Nothing is posted when it is
                // missing or when its etag lacks app_key, params or download_app_name.
                Download download = (Download) intent.getSerializableExtra("download");
                if (download != null) {
                    DownloadInfo downloadInfo = buildAppInfo(download);
                    if (downloadInfo != null) {
                        EventBus.getBus().post(DownloadStateEvent.of(downloadInfo, download));
                    }
                }
                // 应用安装
            } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                try {
                    // getDataString gives a value such as "package:com.example.app", and removing
                    // the prefix leaves the package name that is looked up as the source key. A
                    // missing data string throws here, and the catch below swallows it.
                    String packageName = intent.getDataString().replace("package:", "");
                    // Rows are matched on the prefix of saved_source_key_user, and only the first
                    // row is read.
                    Cursor c = dbHelper.queryBySourceKey(packageName);
                    if (c != null && c.moveToFirst()) {
                        Download download = readDownload(c);
                        DownloadInfo downloadInfo = buildAppInfo(download);
                        if (downloadInfo != null) {
                            // The installed flag is set only on this path; events built from
                            // status broadcasts always report installed as false.
                            downloadInfo.installed = true;
                            EventBus.getBus().post(DownloadStateEvent.of(downloadInfo, download));
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }

        /**
         * Returns null for a null download, or when the app key, the decoded params or the app
         * name comes out empty, so callers post only for downloads whose etag carries all three.
         */
        private DownloadInfo buildAppInfo(Download download) {
            DownloadInfo downloadInfo = null;
            if (download != null) {
                // For an etag such as "...app_key=k1&params=..." this yields "k1"; the params part
                // is decoded separately below.
                String appKey = parseAppKey(download.mETag);
                if (TextUtils.isEmpty(appKey)) {
                    return null;
                }
                String params = decodeParams(download.mETag);
                if (TextUtils.isEmpty(params)) {
                    return null;
                }
                String appName = parseAppName(params);
                if (TextUtils.isEmpty(appName)) {
                    return null;
                }
                String fileName = buildFileName(download.mFileName, appName);
                downloadInfo = new DownloadInfo();
                downloadInfo.state = download.mState;
                downloadInfo.appName = appName;
                downloadInfo.appKey = appKey;
                downloadInfo.fileName = fileName;
                downloadInfo.failReason = download.mFailReason;
            }
            return downloadInfo;
        }

        private String parseAppKey(String etag) {
            if (!TextUtils.isEmpty(etag)) {
                // The match is non-greedy up to the first '&', so "...app_key=abc&params=..."
                // gives "abc". A key with no '&' after it is not matched and gives null.
                Pattern pattern = Pattern.compile("app_key=(.*?)&");
                Matcher matcher = pattern.matcher(etag);
                if (matcher.find()) {
                    return matcher.group(1);
                }
            }
            return null;
        }

        private String decodeParams(String etag) {
            if (!TextUtils.isEmpty(etag)) {
                // The value runs from "params=" to the end of the etag. It is Base64-decoded to
                // UTF-8 text and then URL-decoded into a query string from which parseAppName
                // reads download_app_name.
                Pattern pattern = Pattern.compile("params=(.*?)$");
                Matcher matcher = pattern.matcher(etag);
                String params = null;
                if (matcher.find()) {
                    params = matcher.group(1);
                }
                if (!TextUtils.isEmpty(params)) {
                    try {
                        byte[] bytes = Base64Encoder.B64Decode(params.getBytes("utf-8"));
                        // A null result from B64Decode makes the method return null.
                        if (bytes != null) {
                            String urlEncodeParams = new String(bytes, "utf-8");
                            return URLDecoder.decode(urlEncodeParams, "utf-8");
                        }
                    } catch (UnsupportedEncodingException ignored) {

                    }
                }
            }
            return null;
        }

        private String parseAppName(String paramsDecoded) {
            // As with the app key, the name must be followed by '&'; a name at the very end of the
            // decoded params is not found, and buildAppInfo then returns null.
            Pattern pattern = Pattern.compile("download_app_name=(.*?)&");
            Matcher matcher = pattern.matcher(paramsDecoded);
            if (matcher.find()) {
                return matcher.group(1);
            }
            return null;
        }

        private String buildFileName(String fileName, String appName) {
            // Every ".apk" is removed, then the name is URL-decoded and every occurrence of the
            // app name is cut out, so "Foo_1.2.apk" with app name "Foo" gives "_1.2". If decoding
            // throws, the name is returned with only ".apk" removed.
            fileName = fileName.replace(".apk", "");
            try {
                String decoded = URLDecoder.decode(fileName, "utf-8");
                decoded = decoded.replace(appName, "");
                return decoded;
            } catch (UnsupportedEncodingException | IllegalArgumentException ignored) {
            }
            return fileName;
        }

        private Download readDownload(Cursor c) {
            Download download = new Download();

            // The column names match the downloads table that DownloadDbHelper creates.
            download.mId = c.getLong(c.getColumnIndex("_id"));
            download.mUrl = c.getString(c.getColumnIndex("uri"));
            download.mFileName = c.getString(c.getColumnIndex("_data"));
            download.mSavedPath = c.getString(c.getColumnIndex("saved_path_for_user"));
            download.mFileLength = c.getLong(c.getColumnIndex("total_bytes"));
            download.mCurrentLength = c.getLong(c.getColumnIndex("current_bytes"));

            // The stored current_bytes is replaced by the size of the file at the saved path plus
            // file name, or by 0 when that file does not exist.
            File file = new File(download.mSavedPath + File.separator + download.mFileName);
            if (file.exists()) {
                download.mCurrentLength = file.length();
            } else {
                download.mCurrentLength = 0;
            }

            download.mState = DownloadState.getState(c.getInt(c.getColumnIndex("status")));
            download.mFailReason = c.getString(c.getColumnIndex("failreason"));
            download.mMimeType = c.getString(c.getColumnIndex("mimetype"));
            download.mETag = c.getString(c.getColumnIndex("etag"));
            download.mSourceKey = c.getString(c.getColumnIndex("saved_source_key_user")); // packageName
            // These are integer flags, and only the value 1 counts as true.
            download.mNeedNotification = c.getInt(c.getColumnIndex("notificationneeded")) == 1;
            download.mNotificationShowed = c.getInt(c.getColumnIndex("notificationshowed")) == 1;

            return download;
        }
    }

    class DownloadDbHelper extends SQLiteOpenHelper {
        public DownloadDbHelper(Context ctx) {
            // This opens lcupdatedown.db at version 3; the table it creates has the columns
            // readDownload reads.
            super(ctx, "lcupdatedown.db", null, 3);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade drops the downloads table and recreates it, so every stored row is lost.
            db.execSQL("DROP TABLE IF EXISTS downloads");
            onCreate(db);
        }

        private void createTable(SQLiteDatabase db) {
            try {
                // Dropping first lets createTable run whether or not a downloads table already
                // exists.
                db.execSQL("DROP TABLE IF EXISTS downloads");
                db.execSQL("CREATE TABLE downloads(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "uri TEXT, _data TEXT, saved_path_for_user TEXT, mimetype TEXT, etag TEXT, visibility INTEGER, " +
                        "status INTEGER, total_bytes INTEGER, current_bytes INTEGER," +
                        " notificationneeded INTEGER, notificationshowed BOOLEAN NOT NULL DEFAULT 0," +
                        " saved_source_key_user TEXT, failreason TEXT);");
            } catch (SQLException ex) {
                // The SQLException is rethrown unchanged, so a failed create makes opening the
                // database fail.
                throw ex;
            }
        }

        public Cursor queryBySourceKey(String source) {
            // The source gets a trailing % for LIKE, so a key of "com.a" matches rows keyed
            // "com.a" and "com.abc". The caller receives the Cursor from
            // getReadableDatabase().query.
            return getReadableDatabase().query("downloads", null,
                    "saved_source_key_user like ?", new String[]{source + "%"}, null, null, null);
        }
    }

    /***************************百度联运SDK END*****************************************/

    /**
     * 空实现回调接口
     */
    public static class NoopScoreCallback implements GMScoreCallBack {

        /**
         * The context and data the SDK passes on success are both ignored.
         */
        @Override
        public void onSuccess(Context context, String data) {

        }
    }
}
