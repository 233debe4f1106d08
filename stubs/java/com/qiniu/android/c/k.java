// Stand-in for the Qiniu cloud storage SDK (com.qiniu.android), not served in the shape this app calls: only the members this app calls, under the obfuscated names its callers use.
package com.qiniu.android.c;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.j;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

/**
 * The uploader. The stand-in stores the file on the storage host of the setting
 * {@value #HOST_PROPERTY} (else the app's backend of {@code totoro.api.base}, else this machine):
 * a POST of the file's bytes to {@code qiniu/put?key=KEY&token=TOKEN}. a(...) checks the
 * cancellation signal, the file and the token, uploads on a worker thread, and reports on the main
 * thread: success (info.e null) with the host's JSON reply, else the host's refusal or the first
 * problem found. Progress is reported once, when all bytes are sent.
 */
public class k {

    public static final String HOST_PROPERTY = "qiniu.up.host";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public k() {
    }

    public void a(final File file, final String key, final String token, final h completionHandler, final l options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                JSONObject response = null;
                // Cancellation is checked only once here, before any byte is sent; Qiniu's SDK
                // also checks it while the upload runs and stops part-way.
                if (options != null && options.cancellationSignal != null && options.cancellationSignal.a()) {
                    error = "cancelled by user";
                } else if (file == null || !file.isFile()) {
                    error = "file not found: " + file;
                } else if (token == null || token.isEmpty()) {
                    error = "invalid upload token";
                } else {
                    try {
                        response = put(file, key, token);
                        if (response.has("error")) {
                            error = response.getString("error");
                        } else if (options != null && options.progressHandler != null) {
                            final i progress = options.progressHandler;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progress.a(key, 1.0);
                                }
                            });
                        }
                    } catch (Exception e) {
                        error = "upload failed: " + e;
                    }
                }
                final String failure = error;
                final JSONObject reply = error == null ? response : null;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (completionHandler != null) {
                            completionHandler.a(key, new j(failure), reply);
                        }
                    }
                });
            }
        }, "qiniu-upload").start();
    }

    private static JSONObject put(File file, String key, String token) throws Exception {
        String host = System.getProperty(HOST_PROPERTY, System.getProperty("totoro.api.base", "http://127.0.0.1:8089/"));
        String url = host + (host.endsWith("/") ? "" : "/") + "qiniu/put?key=" + URLEncoder.encode(key == null ? "" : key, "UTF-8")
                + "&token=" + URLEncoder.encode(token, "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // The raw file bytes go alone as the body, so the options' params, mime type and CRC flag
        // are never sent, whereas Qiniu's form upload posts a multipart form that carries them.
        connection.setRequestProperty("Content-Type", "application/octet-stream");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(Files.readAllBytes(file.toPath()));
        }
        int status = connection.getResponseCode();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            if (in != null) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
        } finally {
            connection.disconnect();
        }
        String text = body.toString("UTF-8").trim();
        JSONObject reply = text.startsWith("{") ? new JSONObject(text) : new JSONObject();
        if (status >= 400 && !reply.has("error")) {
            reply.put("error", "upload refused: HTTP " + status);
        }
        return reply;
    }
}
