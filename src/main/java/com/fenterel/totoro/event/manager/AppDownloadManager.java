/*
 * Downloads app packages through the system DownloadManager and reports each stage as an
 * AppPackageState posted on the EventBus. startDownload launches an installed app, reopens the
 * installer for a stored apk whose package matches, or resolves the URL on a background thread and
 * enqueues the request through ToastUtils.post; it admits a new download only while fewer than two
 * packages are pending and otherwise appends it to a waiting list. A ContentObserver on the
 * download provider polls every tracked id in appPackagesByDownloadId and posts progress, error or
 * success, and each end of a download frees a slot through removeAndStartNext. Successful
 * downloads are saved in an encrypted JSON store keyed by package name, which startDownload and
 * isDownloadFinished use to find the file again; when AppManager reports an install of a stored
 * package, its record and download are dropped and a finished event is posted.
 */
package com.fenterel.totoro.event.manager;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.fenterel.appmanager.AppManager;
import com.fenterel.appmanager.AppStateListener;
import com.fenterel.base.app.AppContext;
import com.fenterel.base.utils.BitmapFileWriter;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.base.utils.UrlResolver;
import com.fenterel.keys.jni.SdsJniKeys;
import com.fenterel.storage.EncryptedStorage;
import com.fenterel.storage.JsonStorage;
import com.fenterel.storage.StorageFactory;
import com.fenterel.totoro.service2.EventBus;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.AppPackage;
import com.fenterel.totoro.event.model.AppPackageState;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads app packages through the system DownloadManager, keeps track of their
 * progress by observing the download provider and opens the installer when done.
 */
public class AppDownloadManager {

    /**
     * Public Downloads directory; apks are written to its "totoro" subfolder, and
     * ensureDownloadDir, buildApkPath and openApk all rebuild that same location.
     */
    private static final String DOWNLOAD_DIR_NAME = Environment.DIRECTORY_DOWNLOADS;
    /**
     * Observed together with its descendants; pollDownloads then queries the tracked ids instead
     * of reading the changed row.
     */
    public static final Uri MY_DOWNLOADS_URI = Uri.parse("content://downloads/my_downloads");

    /**
     * Created lazily by getInstance and kept for the process, holding the context from the first
     * call.
     */
    private static AppDownloadManager sInstance;
    private final DownloadManager downloadManager;
    /**
     * Live downloads keyed by system download id; entries are added on enqueue and removed on
     * success or failure, always while synchronized on this map. Finished downloads are remembered
     * through downloadStore, not here.
     */
    private final Map<Long, DownloadAppPackage> appPackagesByDownloadId = new HashMap<>();

    private Context context;
    /**
     * Packages whose enqueue has begun and that have not yet ended; its size is the gate that lets
     * startDownload admit a new download only while fewer than two are pending. Removal relies on
     * AppPackage equality.
     */
    private List<AppPackage> pendingPackages = new ArrayList<>();
    /**
     * Packages waiting for a free slot; removeAndStartNext retries the head, and startDownload
     * takes it out only once it is admitted.
     */
    private List<AppPackage> queuedPackages = new ArrayList<>();

    /**
     * Encrypted records of successful downloads keyed by package name; every read or write is
     * synchronized on this object because background tasks also use it.
     */
    private final JsonStorage<DownloadAppPackage> downloadStore;
    private final AppManager appManager;
    /**
     * One shared background thread, so record saves and cancellations run one after another in
     * submission order.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    private AppDownloadManager(Context context) {

        this.context = context;

        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        // Watch the download provider for status changes of our downloads
        context.getContentResolver().registerContentObserver(
                MY_DOWNLOADS_URI,
                true,
                new DownloadContentObserver(new Handler(Looper.getMainLooper()))
        );

        // Record store under the app's internal files directory, encrypted with the key from
        // SdsJniKeys.getDesKey(); getDownloadId, saveDownloadRecord and cancelDownloadByPackage
        // all go through it.
        String storePath = context.getFilesDir().getAbsolutePath() + File.separator + "fxxk";
        EncryptedStorage store = StorageFactory.create(storePath, SdsJniKeys.getDesKey(), 0);
        downloadStore = new JsonStorage<>(DownloadAppPackage.class, store);
        appManager = AppManager.getInstance(context);
        appManager.addListener(new AppStateListener() {
            @Override
            public void onUninstalled(String packageName) {
                
            }

            @Override
            public void onInstalled(String packageName, com.fenterel.appmanager.model.AppInfo info) {
                // Only packages with a stored download record react: the record and its finished
                // download are dropped on the executor and a finished event with code 4 and 100
                // percent is posted. An install with no record posts nothing.
                DownloadAppPackage appPackage = downloadStore.getFirst(packageName);
                if (appPackage != null && appPackage.appPackage != null) {
                    cancelDownloadByPackage(packageName);
                    AppDownloadManager.this.postDownloadFinished(appPackage.appPackage);
                }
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
    }

    /**
     * Get an instance of the manager. Requires a context to be passed in since it needs
     * a reference to the {@link Context#getSystemService(String) download manager service}.
     *
     * @param context The context of the calling activity
     * @return An instance of the download manager
     */
    public synchronized static AppDownloadManager getInstance(Context context) {
        // Only the first call's context is used; later calls ignore their argument, and a null
        // context is rejected only while no instance exists yet.
        if (sInstance == null) {
            if (context == null) {
                throw new IllegalArgumentException("context can't be null");
            }
            sInstance = new AppDownloadManager(context);
        }
        return sInstance;
    }

    /**
     * Event codes posted by these helpers: start sends 0 with 0 percent, progress 1, success 2
     * with 100, installed 4 with 100; errors use the message constructor instead of a code.
     */
    private void postDownloadStart(AppPackage appPackage) {
        EventBus.getBus().post(
                new AppPackageState(appPackage, 0, 0)
        );
    }

    private void postDownloadProgress(AppPackage appPackage, int percentComplete) {
        EventBus.getBus().post(
                new AppPackageState(appPackage, 1,
                        percentComplete)
        );
    }

    private void postDownloadSuccess(AppPackage appPackage) {
        // The slot is freed, and the next queued package possibly started, before the success
        // event is posted.
        removeAndStartNext(appPackage);

        EventBus.getBus().post(
                new AppPackageState(appPackage, 2, 100)
        );

    }

    private void postDownloadError(AppPackage appPackage, String errorMessage) {
        // Frees the slot the same way as on success; the message is the name produced by
        // getErrorName.
        removeAndStartNext(appPackage);

        EventBus.getBus().post(
                new AppPackageState(appPackage, errorMessage)
        );
    }

    private void postDownloadFinished(AppPackage appPackage) {
        // 此种状态为，app已安装，给出打开APP的提示
        EventBus.getBus().post(
                new AppPackageState(appPackage, 4, 100)
        );
    }

    /**
     * Frees the pending slot of a package and retries the head of the queue through startDownload;
     * the head leaves queuedPackages only when startDownload admits it.
     */
    private void removeAndStartNext(AppPackage appPackage) {
        pendingPackages.remove(appPackage);

        if (queuedPackages.size() > 0) {
            startDownload(context, queuedPackages.get(0));
        }
    }

    /**
     * Begins the downloading process.
     *
     * @param context The callers context (used to open an already downloaded apk)
     * @param appPackage    The package to download
     */
    public void startDownload(Context context, final AppPackage appPackage) {
        if (appPackage == null) {
            return;
        }

        // An installed package is launched instead of downloaded, whatever record or download
        // exists for it.
        if (appManager.isInstalled(appPackage.packageName)) {
            appManager.launchApp(appPackage.packageName);

        } else if (!isDownloading(appPackage.packageName)) {

            // A stored id exists only for a download saved by saveDownloadRecord; -1 means none.
            // This reads storage and queries the provider on the caller's thread.
            final long downloadId = getDownloadId(appPackage.packageName);
            if (downloadId != -1L) {
                // Reuse requires the finished file's apk package name to equal the requested one;
                // a mismatched or no longer successful record is cancelled and a fresh download
                // follows. A match whose file URI is null also falls through to a new download,
                // without cancelling.
                if (isDownloadedFileMatching(appPackage.packageName, downloadId)) {
                    if (downloadManager.getUriForDownloadedFile(downloadId) != null) {
                        // The download already exists: launch the install intent instead of
                        // downloading again.
                        // 已经下载过了，那就打开给出提示吧
                        openApk(context, appPackage);
                        return;
                    }
                } else {
                    cancelDownloadByPackage(appPackage.packageName);
                }
            }

            // Runs before admission, so the folder may be emptied here when no record is stored
            // and nothing is pending.
            ensureDownloadDir();

            if (pendingPackages.size() < 2) {
                if (queuedPackages.contains(appPackage)) {
                    queuedPackages.remove(appPackage);
                }

                // URL resolution runs off the calling thread on a newly created single-thread
                // executor, separate from the shared record executor.
                Executors.newSingleThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        String url = null;
                        try {
                            // On an exception the raw downloadUrl is used instead of the resolved
                            // one.
                            url = UrlResolver.resolveUrl(appPackage.downloadUrl, ".apk");
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Fall back to the raw download address
                            url = appPackage.downloadUrl;
                        } finally {
                            // An empty URL, resolved or raw, ends the attempt with a toast; the
                            // package was not yet added to pendingPackages, so no slot is held.
                            if (TextUtils.isEmpty(url)) {
                                ToastUtils.show("下载出错");
                                return;
                            }
                            // Copied into a final local so the inner Runnable can capture it.
                            final String siteUrl = url;
                            ToastUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The package counts as pending before enqueue; if enqueue
                                    // throws it is taken off again and the next queued package
                                    // may start.
                                    pendingPackages.add(appPackage);
                                    Uri siteUri = Uri.parse(siteUrl);
                                    DownloadManager.Request request = new DownloadManager.Request(siteUri);
                                    try {
                                        // Destination is
                                        // Downloads/totoro/<name>_<versionName>.apk; openApk and
                                        // isDownloadedFileMatching later depend on this file.
                                        request.setDestinationInExternalPublicDir(DOWNLOAD_DIR_NAME, buildApkPath(appPackage));
                                        long newDownloadId = downloadManager.enqueue(request);
                                        // The id is tracked before the start event so the observer
                                        // can match provider changes to this package.
                                        putDownload(newDownloadId, appPackage);
                                        postDownloadStart(appPackage);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ToastUtils.show("下载异常");
                                        SubscriptionHelper.uploadErrorLogConditionally(e.getMessage(), true);
                                        removeAndStartNext(appPackage);
                                    }
                                }
                            });
                        }
                    }
                });
            } else {
                queuedPackages.add(appPackage);
            }
        }
    }

    /**
     * Checks to see if a download is in progress
     */
    public boolean isDownloading(String packageName) {
        // Only downloads in the in-memory map count. status is the last value pollDownloads saw
        // and starts at -1 after enqueue, so a freshly enqueued download reads as not downloading
        // until the first provider change.
        boolean isDownloading = false;

        DownloadAppPackage download = findDownloadByPackage(packageName);
        if (download != null) {
            final int status = download.status;
            isDownloading =
                    status == DownloadManager.STATUS_RUNNING ||
                            status == DownloadManager.STATUS_PENDING ||
                            status == DownloadManager.STATUS_PAUSED;
        }

        return isDownloading;
    }

    /**
     * 此方法不要在主线程调用
     */
    public boolean isDownloadFinished(String packageName) {
        // True only when a saved record exists and the provider still lists that id as successful
        // with a file whose apk package matches.
        long downloadId = getDownloadId(packageName);
        if (downloadId != -1L && isDownloadedFileMatching(packageName, downloadId)) {
            return true;
        }
        return false;
    }

    public DownloadAppPackage findDownloadByPackage(String packageName) {
        // Linear scan; if two tracked downloads share a package name, whichever the HashMap
        // iteration reaches first is returned.
        synchronized (appPackagesByDownloadId) {
            if (!appPackagesByDownloadId.isEmpty()) {
                for (Map.Entry<Long,DownloadAppPackage> entry : appPackagesByDownloadId.entrySet()) {
                    DownloadAppPackage pkg = entry.getValue();
                    if (pkg != null && pkg.appPackage != null) {
                        if (pkg.appPackage.packageName.equals(packageName)) {
                            return pkg;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Checks whether the successful download with the given id is an apk of the given package.
     *
     * @param pkg        The expected package name
     * @param downloadId The Android provided ID for the download
     */
    private boolean isDownloadedFileMatching(String pkg, long downloadId) {
        boolean matched = false;
        // Both filters apply, so a download that is still running or has failed yields an empty
        // cursor and false.
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);

        Cursor cursor = downloadManager.query(query);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                String filePath = null;
                // Above API 23 the path is taken from the local URI column, since
                // COLUMN_LOCAL_FILENAME is deprecated on newer levels.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    String fileURI = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (fileURI != null) {
                        filePath = Uri.parse(fileURI).getPath();
                    }
                } else {
                    filePath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                }


                cursor.close();

                if (!TextUtils.isEmpty(filePath)) {
                    // The package name is read from the apk file itself, so a file under the
                    // expected name that holds another package does not match.
                    String pkgId = appManager.getApkPackageName(filePath);
                    return pkg.equals(pkgId);
                }
            }
        }
        return matched;
    }

    /**
     * Puts a download into this manager's memory so that the download can be
     * monitored for updates and the file can be located after its completed.
     *
     * @param downloadId       The Android provided ID for a download
     * @param appPackage       The download's associated appPackage object
     */
    private void putDownload(long downloadId, AppPackage appPackage) {
        synchronized (appPackagesByDownloadId) {
            // Replaces any entry with the same id; the new wrapper starts at percent 0 and status
            // -1.
            appPackagesByDownloadId.put(downloadId, new DownloadAppPackage(appPackage, downloadId));
        }
    }

    /**
     * Remove a download from this manager's memory, should it exist there
     *
     * @param downloadId       The download's ID to remove for this instance.
     */
    private void removeDownload(long downloadId) {
        synchronized (appPackagesByDownloadId) {
            appPackagesByDownloadId.remove(downloadId);
        }
    }

    /**
     * Observes the download content provider for download updates and routes the
     * status changes of tracked downloads to the matching events.
     */
    private class DownloadContentObserver extends ContentObserver {

        /**
         * The main-looper handler makes onChange, and so every event posted from pollDownloads,
         * run on the main thread.
         */
        public DownloadContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // Every notification re-queries all tracked ids at once rather than only the changed
            // row.
            pollDownloads();
        }

        private void pollDownloads() {

            // The map lock is held for the whole query and cursor walk, including callbacks such
            // as postDownloadError and openApk.
            synchronized (appPackagesByDownloadId) {
                if (!appPackagesByDownloadId.isEmpty()) {
                    final Set<Long> entries = appPackagesByDownloadId.keySet();
                    // Keys are copied into a primitive long array because setFilterById takes long
                    // ids.
                    final Long[] boxedDownloadIds = new Long[entries.size()];
                    entries.toArray(boxedDownloadIds);
                    final long[] downloadIds = new long[boxedDownloadIds.length];

                    for (int i = 0, c = boxedDownloadIds.length; i < c; i++) {
                        downloadIds[i] = boxedDownloadIds[i];
                    }

                    DownloadManager.Query downloadQuery = new DownloadManager.Query();
                    downloadQuery.setFilterById(downloadIds);

                    Cursor cursor = downloadManager.query(downloadQuery);

                    if (cursor != null) {
                        // No rows for the tracked ids: nothing is updated.
                        if (cursor.getCount() <= 0) {
                            cursor.close();
                            return;
                        }

                        while (cursor.moveToNext()) {
                            long downloadId = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
                            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

                            DownloadAppPackage downloadAppPackage = appPackagesByDownloadId.get(downloadId);
                            // The raw provider status is stored so isDownloading can answer
                            // without querying.
                            downloadAppPackage.status = status;

                            // Packages marked download-only get no progress, error or success
                            // event; once they end, their entry is dropped and the next queued
                            // package may start.
                            if (!downloadAppPackage.appPackage.isDownLoadOnly) {
                                if (status == DownloadManager.STATUS_RUNNING) {
                                    final long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                                    final long current = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));

                                    // Progress is 8 when the total is 0; otherwise
                                    // current*100/total in long arithmetic, e.g. 3,500,000 of
                                    // 7,000,000 bytes gives 350,000,000 / 7,000,000 = 50.
                                    int progress = 8;
                                    if (0L != total) {
                                        progress = (int) ((current * 100) / total);
                                    }

                                    // Events are posted only when the whole percent changes, so
                                    // repeated notifications at the same percent post nothing.
                                    if (downloadAppPackage.percent != progress) {
                                        downloadAppPackage.percent = progress;
                                        AppDownloadManager.this.postDownloadProgress(downloadAppPackage.appPackage, downloadAppPackage.percent);
                                    }
                                }

                                else if (status == DownloadManager.STATUS_FAILED) {
                                    // Untracked before the error is posted, so isDownloading no
                                    // longer reports it and the id is not polled again.
                                    removeDownload(downloadId);

                                    int errorCode = cursor.getInt(
                                            cursor.getColumnIndex(DownloadManager.COLUMN_REASON));

                                    final String errorName = getErrorName(errorCode);
                                    // The failed entry is also removed from the system download
                                    // manager, so getDownloadId never points at it.
                                    AppDownloadManager.this.downloadManager.remove(downloadId);
                                    AppDownloadManager.this.postDownloadError(downloadAppPackage.appPackage, errorName);
                                }

                                else if (status == DownloadManager.STATUS_SUCCESSFUL) {
                                    removeDownload(downloadId);

                                    AppPackage appPackage = downloadAppPackage.appPackage;
                                    // The record is written on the background executor, so
                                    // getDownloadId sees it only after that task has run.
                                    AppDownloadManager.this.saveDownloadRecord(appPackage, downloadId);

                                    AppDownloadManager.this.postDownloadSuccess(appPackage);

                                    // 下载提示
                                    AppDownloadManager.this.openApk(AppContext.getContext(), appPackage);
                                }
                            } else if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                                // Download-only packages still hold a slot, so their end must free
                                // it for the queue.
                                removeDownload(downloadId);
                                AppDownloadManager.this.removeAndStartNext(downloadAppPackage.appPackage);
                            }
                        }

                        cursor.close();
                    }
                }
            }
        }
    }

    /**
     * A simple object that contains information about an AppPackage that can be downloaded
     * and its percentage complete.
     *
     */
    public static class DownloadAppPackage implements Serializable {
        /**
         * Used both for live tracking and as the stored record; percent is the last posted value
         * and status -1 means not yet observed.
         */
        public AppPackage appPackage;
        public long downloadId;
        public int percent;
        public int status = -1;

        public DownloadAppPackage(AppPackage appPackage, long downloadId) {
            this.appPackage = appPackage;
            this.downloadId = downloadId;
        }
    }

    /**
     * Maps native error numbers to string error names.
     *
     * @param errorCode The error to map to a string
     * @return The string representation of the error
     */
    private String getErrorName(int errorCode) {
        // Any reason not listed, such as an HTTP status code that COLUMN_REASON can carry for
        // failed downloads, maps to ERROR_UNKNOWN.
        String errorName;

        switch (errorCode) {
            case DownloadManager.ERROR_CANNOT_RESUME:
                errorName = "ERROR_CANNOT_RESUME";
                break;
            case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                errorName = "ERROR_DEVICE_NOT_FOUND";
                break;
            case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                errorName = "ERROR_FILE_ALREADY_EXISTS";
                break;
            case DownloadManager.ERROR_FILE_ERROR:
                errorName = "ERROR_FILE_ERROR";
                break;
            case DownloadManager.ERROR_HTTP_DATA_ERROR:
                errorName = "ERROR_HTTP_DATA_ERROR";
                break;
            case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                errorName = "ERROR_INSUFFICIENT_SPACE";
                break;
            case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                errorName = "ERROR_TOO_MANY_REDIRECTS";
                break;
            case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                errorName = "ERROR_UNHANDLED_HTTP_CODE";
                break;
            default:
                errorName = "ERROR_UNKNOWN";
        }

        return errorName;
    }

    /**
     * Ensures that the download directory used for downloaded app packages
     * exists, and clears it when no download is recorded
     */
    private void ensureDownloadDir() {
        // Same folder that buildApkPath places under the Downloads directory.
        String downloadDir = Environment.getExternalStoragePublicDirectory(DOWNLOAD_DIR_NAME)
                + File.separator + "totoro";
        File file = new File(downloadDir);
        if(!file.exists()) {
            BitmapFileWriter.createDirectory(downloadDir);
        } else {
            // The directory is emptied only when no download record is stored at all and no
            // download is pending, so a finished apk that is still recorded is kept for reuse.
            if (downloadStore.keys().isEmpty() && pendingPackages.isEmpty()) {
                BitmapFileWriter.clearDirectory(downloadDir);
            }
        }
    }

    /**
     * 统一本地的下载目录，若有变化，请注意要修改appManager中的扫描路径
     */
    private String buildApkPath(AppPackage appPackage) {
        // Packages with the same name and versionName share one file path, and the name is used as
        // given.
        return "totoro" + File.separator
                + appPackage.name + "_" + appPackage.versionName + ".apk";
    }

    /**
     * 此方法不要在主线程调用
     */
    private long getDownloadId(String packageName) {
        // An empty name means no record, without touching the store.
        if (TextUtils.isEmpty(packageName)) {
            return -1L;
        }

        long downloadId = -1L;
        // Shares the store lock with the background save and cancel tasks.
        synchronized (downloadStore) {
            DownloadAppPackage appPackage = downloadStore.getFirst(packageName);
            downloadId = appPackage == null ? -1L : appPackage.downloadId;
        }
        return downloadId;
    }

    /**
     * 此方法在异步进行
     */
    private void saveDownloadRecord(final AppPackage appPackage, final long downloadId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (downloadStore) {
                    // Keyed by package name, so a newer successful download replaces the earlier
                    // record.
                    downloadStore.update(appPackage.packageName, new DownloadAppPackage(appPackage, downloadId));
                }
            }
        });
    }

    /**
     * Runs asynchronously: drops the stored record of the package and removes its
     * finished download from the download manager.
     */
    private void cancelDownloadByPackage(final String packageName) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The id is read before the record is removed, since removal would lose it.
                long downloadId = getDownloadId(packageName);
                synchronized (downloadStore) {
                    downloadStore.remove(packageName);
                }

                // The system entry is removed only when the provider still returns a URI for its
                // downloaded file.
                if (downloadId != -1L && downloadManager.getUriForDownloadedFile(downloadId) != null) {
                    downloadManager.remove(downloadId);
                }
            }
        });
    }

    private void openApk(Context context, AppPackage appPackage) {
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        // Must match the destination set in startDownload, or the installer is silently not
        // opened.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), buildApkPath(appPackage));
        if(file.exists()) {
            try {
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // From API 24 on, file URIs in intents throw FileUriExposedException, so a
                // FileProvider URI with authority "<app package>.fileProvider" and a read grant is
                // used there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                    Uri apkUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileProvider", file);
                    installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                } else {
                    installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                }
                context.startActivity(installIntent);

            } catch (Exception e) {
                // On any failure the installer is not opened.
                e.printStackTrace();
            }
        }
    }
}
