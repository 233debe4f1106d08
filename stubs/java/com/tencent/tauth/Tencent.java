// Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.connect), not served by any registry: only the members this app calls.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.common.Constants;

/**
 * One instance per app id. Sharing really happens in the QQ app, which the stand-in does not
 * start: a share request is only kept (params and listener), and its result can only come back
 * through onActivityResultData. The stand-in never reports a share as done by itself; a
 * cancelled QQ/Qzone result is reported through onCancel.
 */
public class Tencent {

    private static Tencent instance;

    private final String appId;
    private final Context context;
    private Bundle lastShareParams;
    private String lastShareTarget;
    private IUiListener pendingListener;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        if (instance == null || !instance.appId.equals(appId)) {
            instance = new Tencent(appId, context);
        }
        return instance;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        keepRequest("qq", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        keepRequest("qzone", params, listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        keepRequest("qzone_publish", params, listener);
    }

    private void keepRequest(String target, Bundle params, IUiListener listener) {
        lastShareTarget = target;
        lastShareParams = params == null ? new Bundle() : new Bundle(params);
        pendingListener = listener;
    }

    /**
     * Returns true when the request code belongs to a QQ share screen. A cancelled result is told
     * to the listener; any other result is left to handleResultData.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != Constants.REQUEST_QQ_SHARE && requestCode != Constants.REQUEST_QZONE_SHARE) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED && listener != null) {
            listener.onCancel();
        }
        if (instance != null) {
            instance.pendingListener = null;
        }
        return true;
    }

    /**
     * The QQ app's result payload cannot be produced without the QQ app, so nothing is reported
     * here.
     */
    public static void handleResultData(Intent data, IUiListener listener) {
    }
}
