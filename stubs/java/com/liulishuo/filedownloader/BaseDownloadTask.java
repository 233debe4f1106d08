// Stand-in for FileDownloader (com.liulishuo.filedownloader; the served aar has obfuscated members the callers do not match): only the members this app calls.
package com.liulishuo.filedownloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads one URL to a file with HttpURLConnection on its own thread. The bytes go to
 * "path.temp", which is renamed to the path once complete. A failed attempt is retried up to the
 * auto-retry count before error is reported. Listener calls are posted to the main thread.
 */
public class BaseDownloadTask {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final String url;
    private final int id = NEXT_ID.getAndIncrement();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String path;
    private int autoRetryTimes;
    private FileDownloadListener listener;
    private volatile boolean started;

    BaseDownloadTask(String url) {
        this.url = url;
    }

    public BaseDownloadTask setPath(String path) {
        this.path = path;
        return this;
    }

    public BaseDownloadTask setAutoRetryTimes(int autoRetryTimes) {
        this.autoRetryTimes = autoRetryTimes;
        return this;
    }

    public BaseDownloadTask setListener(FileDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Starts the download (once). Returns the task id.
     */
    public int start() {
        if (started) {
            return id;
        }
        started = true;
        post(() -> listener.pending(this, 0, 0));
        new Thread(this::run, "FileDownloader-" + id).start();
        return id;
    }

    private void run() {
        Throwable failure = null;
        for (int attempt = 0; attempt <= autoRetryTimes; attempt++) {
            try {
                download();
                post(() -> listener.completed(this));
                return;
            } catch (IOException | RuntimeException e) {
                failure = e;
            }
        }
        final Throwable error = failure;
        post(() -> listener.error(this, error));
    }

    private void download() throws IOException {
        if (path == null) {
            throw new IOException("No path set for " + url);
        }
        File target = new File(path);
        File temp = new File(path + ".temp");
        File dir = target.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            final int total = (int) Math.min(Integer.MAX_VALUE, connection.getContentLengthLong());
            int soFar = 0;
            long lastReport = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    soFar += read;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= 100) {
                        lastReport = now;
                        final int done = soFar;
                        post(() -> listener.progress(this, done, total));
                    }
                }
            }
            final int done = soFar;
            post(() -> listener.progress(this, done, total > 0 ? total : done));
            if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                throw new IOException("Cannot write " + target);
            }
        } catch (IOException | RuntimeException e) {
            temp.delete();
            throw e;
        } finally {
            connection.disconnect();
        }
    }

    private void post(Runnable call) {
        if (listener != null) {
            mainHandler.post(call);
        }
    }
}
