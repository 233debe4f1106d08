// Stand-in for update_app (com.vector.update_app), not served by any registry: only the members this app calls (obfuscated names as the callers write them).
package com.vector.update_app;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HttpManager that downloads with HttpURLConnection on a background thread (the library's version
 * used OkGo). The file is written next to its target as ".tmp" and renamed when complete.
 */
public class OkGoUpdateHttpUtil implements HttpManager {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void download(String url, String path, String fileName, FileCallback callback) {
        new Thread(() -> {
            File target = new File(path, fileName);
            File temp = new File(path, fileName + ".tmp");
            HttpURLConnection connection = null;
            try {
                target.getParentFile().mkdirs();
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                int code = connection.getResponseCode();
                if (code / 100 != 2) {
                    throw new IOException("HTTP " + code);
                }
                long total = connection.getContentLengthLong();
                long done = 0;
                long lastReport = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        long now = System.currentTimeMillis();
                        if (total > 0 && now - lastReport > 200) {
                            lastReport = now;
                            float progress = done / (float) total;
                            mainHandler.post(() -> callback.onProgress(progress, total));
                        }
                    }
                }
                if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                    throw new IOException("Cannot write " + target);
                }
                mainHandler.post(() -> callback.onResponse(target));
            } catch (IOException | RuntimeException e) {
                temp.delete();
                String message = e.getMessage() != null ? e.getMessage() : e.toString();
                mainHandler.post(() -> callback.onError(message));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }, "update-app-download").start();
    }
}
