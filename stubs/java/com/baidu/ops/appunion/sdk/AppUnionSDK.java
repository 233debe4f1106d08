// Stand-in for the Baidu app-union (app wall) SDK (com.baidu.ops.appunion), not served by any registry: only the members this app calls.
package com.baidu.ops.appunion.sdk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.baidu.ops.appunion.sdk.activity.AppListActivity;

/**
 * One instance per process. The app list itself comes from Baidu's servers, which the stand-in
 * does not reach: showAppList only opens the (empty) list screen, and only after initSdk.
 */
public class AppUnionSDK {

    private static AppUnionSDK instance;

    private final Context context;
    private boolean initialized;

    private AppUnionSDK(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AppUnionSDK getInstance(Context context) {
        if (instance == null) {
            instance = new AppUnionSDK(context);
        }
        return instance;
    }

    public void initSdk() {
        initialized = true;
    }

    public void showAppList() {
        if (!initialized) {
            return;
        }
        Intent intent = new Intent(context, AppListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // Not declared in the manifest: there is no list to show anyway.
        }
    }
}
