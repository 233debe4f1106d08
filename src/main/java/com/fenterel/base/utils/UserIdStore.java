/*
 * Keeps the current user id in a static field backed by the default SharedPreferences under the
 * key sds_user_id. getUserId reloads from preferences whenever the cached value is empty.
 * setUserId updates memory at once, while the write happens on a new background thread.
 */
package com.fenterel.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class UserIdStore {

    private static String userId = null;

    public static String getUserId(Context ctx) {
        if (TextUtils.isEmpty(userId)) {
            userId = loadUserId(ctx);
        }
        return userId;
    }

    public static void setUserId(Context ctx, String userId) {
        UserIdStore.userId = userId;
        saveUserId(ctx, userId);
    }

    private static String loadUserId(Context ctx) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        return pref.getString("sds_user_id", "");
    }

    private static void saveUserId(final Context ctx, final String userId) {
        new Thread() {
            @Override
            public void run() {
                // Null or empty ids are not written, so after setting an empty id, the next
                // getUserId reloads and returns the previously stored id.
                if (!TextUtils.isEmpty(userId)) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
                    editor.putString("sds_user_id", userId);
                    PreferencesCompat.apply(editor);
                }
            }
        }.start();
    }

}
