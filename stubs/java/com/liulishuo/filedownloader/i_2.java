// Stand-in for FileDownloader (com.liulishuo.filedownloader; the served aar has obfuscated members the callers do not match): only the members this app calls.
package com.liulishuo.filedownloader;

import android.content.Context;

/**
 * FileDownloader set-up under its obfuscated name: a(context) is FileDownloader.setup(context).
 */
public final class i_2 {

    private i_2() {
    }

    public static void a(Context context) {
        FileDownloader.setup(context);
    }
}
