/*
 * Watches one fixed download directory for file creation and read-only closes, and listens for
 * package-added broadcasts, forwarding each event as a callback to registered listeners through
 * ToastUtils.post. Callers start both sources with startWatching and end them with stopWatching.
 * The singleton keeps the first context it is given and uses it to register and unregister the
 * receiver.
 */
package com.fenterel.totoro.event.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.FileObserver;

import com.fenterel.base.utils.ToastUtils;

import java.util.HashSet;
import java.util.Set;

public class DownloadDirObserver {

    /**
     * Read when the constructor creates the FileObserver; changing it afterwards does not move an
     * existing watch.
     */
    public static String downloadDir = Environment.getExternalStorageDirectory().getPath()
            + "/AppMarket/download";

    private static DownloadDirObserver instance;
    private final Set<DownloadDirListener> listeners = new HashSet<>();

    private Context context;
    private FileObserver fileObserver;
    private BroadcastReceiver packageReceiver;

    private DownloadDirObserver(Context context) {
        this.context = context;
        fileObserver = new FileObserver(downloadDir) {
            @Override
            public void onEvent(int event, String path) {
                // Compares the whole event value with exact constants, so only events equal to
                // CREATE or CLOSE_NOWRITE are forwarded; path is relative to the watched
                // directory, as FileObserver reports it.
                switch (event) {
                    case FileObserver.CREATE:
                        // 创建文件
                        notifyFileCreated(path);
                        break;

                    case FileObserver.CLOSE_NOWRITE:
                        // 关闭未写入的文件
                        notifyFileClosed(path);
                        break;
                }
            }
        };

        packageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String type = intent.getDataString();
                // The data string has the form package:<name>; cutting the prefix leaves the bare
                // package name.
                String packageName = type.substring("package:".length());
                notifyPackageAdded(packageName);
            }
        };
    }

    public static synchronized DownloadDirObserver getInstance(Context context) {
        if (instance == null) {
            if (context == null) {
                throw new IllegalArgumentException("context can't be null");
            }

            instance = new DownloadDirObserver(context);
        }

        return instance;
    }

    /**
     * 开始监听下载目录的文件
     */
    public void startWatching() {
        // Any exception is swallowed; if fileObserver.startWatching throws, the receiver is not
        // registered either.
        try {
            fileObserver.startWatching();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addDataScheme("package");
            context.registerReceiver(packageReceiver, filter);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 停止监听文件修改
     */
    public void stopWatching() {
        try {
            // An IllegalArgumentException from unregistering a receiver that is not registered is
            // swallowed here; if stopWatching throws first, the unregister is skipped.
            fileObserver.stopWatching();
            context.unregisterReceiver(packageReceiver);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 添加下载目录文件监听
     *
     * @param listener 监听
     */
    public void addListener(DownloadDirListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * 移除下栽目录文件监听
     *
     * @param listener 监听
     */
    public void removeListener(DownloadDirListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private void notifyFileCreated(final String path) {
        ToastUtils.post(new Runnable() {
            @Override
            public void run() {
                // Listeners run while holding the lock on the set, so add/remove calls block until
                // the delivery ends.
                synchronized (listeners) {
                    if (listeners.size() > 0) {
                        for (DownloadDirListener listener : listeners) {
                            listener.onFileCreated(path);
                        }
                    }
                }
            }
        });
    }

    private void notifyFileClosed(final String path) {
        ToastUtils.post(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    if (listeners.size() > 0) {
                        for (DownloadDirListener listener : listeners) {
                            listener.onFileClosed(path);
                        }
                    }
                }
            }
        });
    }

    private void notifyPackageAdded(final String packageName) {
        ToastUtils.post(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    if (listeners.size() > 0) {
                        for (DownloadDirListener listener : listeners) {
                            listener.onPackageAdded(packageName);
                        }
                    }
                }
            }
        });
    }

    /**
     * Each callback runs from its own runnable given to ToastUtils.post, in listener order, which
     * a HashSet does not fix.
     */
    public interface DownloadDirListener {
        void onFileCreated(String path);

        void onFileClosed(String path);

        void onPackageAdded(String packageName);
    }
}
