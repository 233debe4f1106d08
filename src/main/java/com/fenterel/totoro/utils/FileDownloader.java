/*
 * Downloads a URL to a local file with one shared OkHttpClient, reporting percentage progress,
 * success or failure through a DownloadCallback. The response body is streamed to disk in 2 KB
 * chunks. getInstance lazily creates the single instance. download only enqueues the request and
 * returns, and every outcome arrives later through OkHttp's Callback.
 */
package com.fenterel.totoro.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {

    private static FileDownloader instance;
    private final OkHttpClient httpClient = new OkHttpClient();

    public static FileDownloader getInstance(){
        if(instance == null)
            instance = new FileDownloader();
        return instance;
    }

    private FileDownloader(){}

    /**
     * onFailure2 covers network errors, a non-success HTTP status and any exception while writing;
     * onSuccess follows the last onProgress.
     */
    public interface DownloadCallback{
        void onSuccess();
        void onProgress(int progress);
        void onFailure2();
    }

    /**
     * Runs asynchronously; every callback arrives on an OkHttp worker thread, not the main thread.
     * Responses with an HTTP error status are reported through onFailure2 and not saved.
     */
    public void download(String url, String outputFilePath, DownloadCallback callback){

        Request request = new Request.Builder()
                .url(url)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure2();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    if (!response.isSuccessful()) {
                        response.close();
                        callback.onFailure2();
                        return;
                    }
                    is = response.body().byteStream();
                    // Progress is the bytes written so far over the declared body length, as a
                    // whole percentage; for example, 51200 of 204800 bytes gives 25.
                    long total = response.body().contentLength();
                    // FileOutputStream creates the file or overwrites an existing one at this
                    // path.
                    File file = new File(outputFilePath);
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        int progress = (int) (sum * 1.0f / total * 100);
                        // Called once per chunk, so the same percentage can be reported many times
                        // in a row.
                        callback.onProgress(progress);
                    }
                    fos.flush();
                    // Success is reported before the streams are closed in finally.
                    callback.onSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure2();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }

                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        });

    }
}
