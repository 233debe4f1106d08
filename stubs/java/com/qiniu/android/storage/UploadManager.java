// Stand-in for the Qiniu cloud storage SDK (com.qiniu.android), not served in the shape this app calls: only the members this app calls, under the obfuscated names its callers use.
package com.qiniu.android.storage;

import com.qiniu.android.c.k;

/**
 * The public name of the uploader; uploads go through the obfuscated k.a(file, key, token,
 * completionHandler, options) it inherits.
 */
public class UploadManager extends k {

    public UploadManager() {
    }
}
