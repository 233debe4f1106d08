// Stand-in for the old Umeng update SDK (com.umeng.update), not served by any registry: only the members this app calls, under the names its callers use.
package com.umeng.update;

import android.content.Context;

/**
 * The APK downloader (obfuscated name kept as the app calls it): a(...) sets up a download,
 * b() would fetch the patch and c() the full APK. The stand-in does no network I/O and the app
 * passes no listener that could be told, so b() and c() only note the request.
 */
public class c {

    private Context context;
    private String url;
    private String md5;
    private String patchUrl;
    private String patchMd5;
    private UmengDownloadListener listener;
    private String lastRequest;

    public c() {
    }

    public void a(Context context, String url, String md5, String patchUrl, String patchMd5,
                  UmengDownloadListener listener) {
        this.context = context;
        this.url = url;
        this.md5 = md5;
        this.patchUrl = patchUrl;
        this.patchMd5 = patchMd5;
        this.listener = listener;
    }

    public void b() {
        lastRequest = "patch";
    }

    public void c() {
        lastRequest = "full";
    }
}
