// Stand-in for FileDownloader (com.liulishuo.filedownloader; the served aar has obfuscated members the callers do not match): only the members this app calls.
package com.liulishuo.filedownloader;

import android.content.Context;

/**
 * Creates download tasks.
 */
public final class FileDownloader {

    private static final FileDownloader INSTANCE = new FileDownloader();

    private static Context context;

    private FileDownloader() {
    }

    static void setup(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static FileDownloader getImpl() {
        return INSTANCE;
    }

    public BaseDownloadTask create(String url) {
        return new BaseDownloadTask(url);
    }
}
