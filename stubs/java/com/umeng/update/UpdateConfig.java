// Stand-in for the old Umeng update SDK (com.umeng.update), not served by any registry: only the members this app calls, under the names its callers use.
package com.umeng.update;

import android.content.Context;

/**
 * Update settings: the app key, and the md5 of the version the user chose to skip (kept in
 * SharedPreferences). Delta (patch) updates are off.
 */
public class UpdateConfig {

    private static final String PREFS = "umeng_update";
    private static String appkey;

    private UpdateConfig() {
    }

    public static synchronized void setAppkey(String key) {
        appkey = key;
    }

    public static void saveIgnoreMd5(Context context, String md5) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("ignore_md5", md5).apply();
    }

    public static boolean isDeltaUpdate() {
        return false;
    }
}
