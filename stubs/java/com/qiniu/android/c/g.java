// Stand-in for the Qiniu cloud storage SDK (com.qiniu.android), not served in the shape this app calls: only the members this app calls, under the obfuscated names its callers use.
package com.qiniu.android.c;

/**
 * Upload cancellation signal: a() returning true aborts the upload.
 */
public interface g {
    boolean a();
}
