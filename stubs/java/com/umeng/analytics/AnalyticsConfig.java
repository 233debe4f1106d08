// Stand-in for the Umeng analytics SDK (com.umeng.analytics), not served in the old API this app calls: only the members this app calls.
package com.umeng.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The distribution channel: the one given to MobclickAgent.startWithConfigure, else the
 * UMENG_CHANNEL meta-data of the app's manifest, else "Unknown".
 */
public class AnalyticsConfig {

    private static String channel;

    private AnalyticsConfig() {
    }

    static synchronized void setChannel(String channelId) {
        if (channelId != null && !channelId.isEmpty()) {
            channel = channelId;
        }
    }

    public static synchronized String getChannel(Context context) {
        if (channel != null) {
            return channel;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object value = info.metaData.get("UMENG_CHANNEL");
                if (value != null) {
                    return value.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException | RuntimeException ignored) {
        }
        return "Unknown";
    }
}
