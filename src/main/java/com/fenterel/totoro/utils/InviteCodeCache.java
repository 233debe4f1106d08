/*
 * Returns an invite code held in a static field. The code is read first from default shared
 * preferences and otherwise from the channel string embedded in the APK by PackerNg. A code found
 * in the APK is then saved to preferences on a background thread, so later launches read it from
 * there.
 */
package com.fenterel.totoro.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.fenterel.base.utils.PreferencesCompat;

public class InviteCodeCache {
    private static String cachedCode = null;

    public static String getInviteCode(Context context) {
        if (TextUtils.isEmpty(cachedCode)) {
            cachedCode = readSavedInviteCode(context);
        }

        // If the APK also yields an empty code, the cache stays empty and every call repeats both
        // lookups.
        if (TextUtils.isEmpty(cachedCode)) {
            cachedCode = getPackerInviteCode(context);
            // 这里做异步存储
            saveInviteCode(context, cachedCode);
        }
        return cachedCode;
    }

    private static String getPackerInviteCode(Context context) {
        return PackerNg.getMarket(context);
    }

    private static void saveInviteCode(final Context context, final String code) {
        // 异步写code到pref
        new Thread() {
            @Override
            public void run() {
                // Empty codes are never written, so an existing saved value is not overwritten
                // with blank.
                if (TextUtils.isEmpty(code)) {
                    return;
                }
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                editor.putString("sds_invite_code", code);
                PreferencesCompat.commit(editor);
            }
        }.start();
    }

    private static String readSavedInviteCode(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("sds_invite_code", "");
    }
}
