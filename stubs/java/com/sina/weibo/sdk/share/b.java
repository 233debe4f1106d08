// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, old 4.x API), not served by any registry: only the members this app calls, obfuscated names kept as its callers use them.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Obfuscated alias of WbShareHandler: a() = registerApp, a(message, clientOnly) = shareMessage,
 * a(intent, callback) = doResultIntent with a_2 as the callback.
 */
public class b extends WbShareHandler {

    public b(Activity activity) {
        super(activity);
    }

    public boolean a() {
        return registerApp();
    }

    public void a(WeiboMultiMessage message, boolean clientOnly) {
        shareMessage(message, clientOnly);
    }

    public void a(Intent intent, final a_2 callback) {
        if (callback == null) {
            return;
        }
        doResultIntent(intent, new WbShareCallback() {
            @Override
            public void onWbShareSuccess() {
                callback.a();
            }

            @Override
            public void onWbShareCancel() {
                callback.b();
            }

            @Override
            public void onWbShareFail() {
                callback.c();
            }
        });
    }
}
