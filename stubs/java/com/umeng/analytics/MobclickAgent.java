// Stand-in for the Umeng analytics SDK (com.umeng.analytics), not served in the old API this app calls: only the members this app calls.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * A plain stand-in: its calls do nothing, except that the configured channel is handed to
 * AnalyticsConfig, which the app reads back.
 */
public class MobclickAgent {

    public static class UMAnalyticsConfig {
        final String channelId;

        public UMAnalyticsConfig(Context context, String appKey, String channelId) {
            this.channelId = channelId;
        }
    }

    private MobclickAgent() {
    }

    public static void startWithConfigure(UMAnalyticsConfig umAnalyticsConfig) {
        if (umAnalyticsConfig != null) {
            AnalyticsConfig.setChannel(umAnalyticsConfig.channelId);
        }
    }

    public static void enableEncrypt(boolean enable) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void openActivityDurationTrack(boolean open) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
    }

    public static void onProfileSignOff() {
    }
}
