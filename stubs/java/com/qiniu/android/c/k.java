// Stand-in for the Qiniu cloud storage SDK (com.qiniu.android), not served in the shape this app calls: only the members this app calls, under the obfuscated names its callers use.
package com.qiniu.android.c;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.j;

import java.io.File;

/**
 * The uploader. The stand-in does no network I/O, so no upload can succeed: a(...) checks the
 * cancellation signal, the file and the token, then reports the first problem found, or that
 * uploading is unavailable, to the completion handler on the main thread. No progress is
 * reported, since no bytes are sent.
 */
public class k {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public k() {
    }

    public void a(final File file, final String key, final String token, final h completionHandler, final l options) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String error;
                if (options != null && options.cancellationSignal != null && options.cancellationSignal.a()) {
                    error = "cancelled by user";
                } else if (file == null || !file.isFile()) {
                    error = "file not found: " + file;
                } else if (token == null || token.isEmpty()) {
                    error = "invalid upload token";
                } else {
                    error = "upload unavailable: the stand-in Qiniu SDK does no network I/O";
                }
                if (completionHandler != null) {
                    completionHandler.a(key, new j(error), null);
                }
            }
        });
    }
}
