// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, old 4.x API), not served by any registry: only the members this app calls, obfuscated names kept as its callers use them.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Shares through the Weibo app. The stand-in does not start the Weibo app: shareMessage keeps
 * the message as pending. The result can only come back in the Intent the Weibo app returns,
 * whose "_weibo_resp_errcode" extra (0 ok, 1 cancel, other fail) doResultIntent reports for the
 * pending share; an Intent without that extra reports nothing.
 */
public class WbShareHandler {

    private static final String RESULT_CODE = "_weibo_resp_errcode";

    private final Activity activity;
    private boolean registered;
    private WeiboMultiMessage pendingMessage;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * Needs WbSdk.install first.
     */
    public boolean registerApp() {
        registered = WbSdk.isInstalled();
        return registered;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (!registered || message == null || !message.checkArgs()) {
            return;
        }
        pendingMessage = message;
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || callback == null || pendingMessage == null || !intent.hasExtra(RESULT_CODE)) {
            return;
        }
        pendingMessage = null;
        int code = intent.getIntExtra(RESULT_CODE, -1);
        if (code == 0) {
            callback.onWbShareSuccess();
        } else if (code == 1) {
            callback.onWbShareCancel();
        } else {
            callback.onWbShareFail();
        }
    }
}
