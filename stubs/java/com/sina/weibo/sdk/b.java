// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, old 4.x API), not served by any registry: only the members this app calls, obfuscated names kept as its callers use them.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

/**
 * Obfuscated alias of WbSdk: a(context, authInfo) = WbSdk.install.
 */
public class b {

    private b() {
    }

    public static void a(Context context, AuthInfo authInfo) {
        WbSdk.install(context, authInfo);
    }
}
