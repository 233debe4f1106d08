// Stand-in for the Qiniu cloud storage SDK (com.qiniu.android), not served in the shape this app calls: only the members this app calls, under the obfuscated names its callers use.
package com.qiniu.android.c;

/**
 * Upload progress handler: key and the fraction sent, 0 to 1.
 */
public interface i {
    void a(String key, double percent);
}
