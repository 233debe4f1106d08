// Stand-in for update_app (com.vector.update_app), not served by any registry: only the members this app calls (obfuscated names as the callers write them).
package com.vector.update_app;

import java.io.File;

/**
 * Downloads the new apk.
 */
public interface HttpManager {

    interface FileCallback {

        /** Progress from 0 to 1; total is -1 when unknown. Called on the main thread. */
        void onProgress(float progress, long total);

        /** Called on the main thread. */
        void onResponse(File file);

        /** Called on the main thread. */
        void onError(String error);
    }

    void download(String url, String path, String fileName, FileCallback callback);
}
