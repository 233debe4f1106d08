// Stand-in for the Qiniu cloud storage SDK (com.qiniu.android), not served in the shape this app calls: only the members this app calls, under the obfuscated names its callers use.
package com.qiniu.android.c;

import com.qiniu.android.http.j;

import org.json.JSONObject;

/**
 * Upload completion handler: key, response info (info.e is the error, null on success) and the
 * server's JSON reply.
 */
public interface h {
    void a(String key, j info, JSONObject response);
}
