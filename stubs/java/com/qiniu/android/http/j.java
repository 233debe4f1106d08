// Stand-in for the Qiniu cloud storage SDK (com.qiniu.android), not served in the shape this app calls: only the members this app calls, under the obfuscated names its callers use.
package com.qiniu.android.http;

/**
 * Response info of an upload: e is the error message, null on success.
 */
public final class j {

    public final String e;

    public j(String error) {
        this.e = error;
    }

    @Override
    public String toString() {
        return "ResponseInfo{error=" + e + "}";
    }
}
