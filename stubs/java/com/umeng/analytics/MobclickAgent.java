// Stand-in for the Umeng analytics SDK (com.umeng.analytics), not served in the old API this app calls: only the members this app calls.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps its configuration and records events, page and session calls in memory instead of
 * sending them to Umeng (the stand-in does no network I/O).
 */
public class MobclickAgent {

    public static class UMAnalyticsConfig {
        final Context context;
        final String appKey;
        final String channelId;

        public UMAnalyticsConfig(Context context, String appKey, String channelId) {
            this.context = context;
            this.appKey = appKey;
            this.channelId = channelId;
        }
    }

    /** Oldest records are dropped past this many. */
    private static final int MAX_RECORDS = 1000;
    private static final List<String> records = new ArrayList<>();
    private static UMAnalyticsConfig config;
    private static boolean encrypt;
    private static boolean debugMode;
    private static boolean activityDurationTrack = true;

    private MobclickAgent() {
    }

    public static synchronized void startWithConfigure(UMAnalyticsConfig umAnalyticsConfig) {
        config = umAnalyticsConfig;
        if (umAnalyticsConfig != null) {
            AnalyticsConfig.setChannel(umAnalyticsConfig.channelId);
        }
    }

    public static synchronized void enableEncrypt(boolean enable) {
        encrypt = enable;
    }

    public static synchronized void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static synchronized void openActivityDurationTrack(boolean open) {
        activityDurationTrack = open;
    }

    public static synchronized void onResume(Context context) {
        record("resume " + context.getClass().getName());
    }

    public static synchronized void onPause(Context context) {
        record("pause " + context.getClass().getName());
    }

    public static synchronized void onPageStart(String page) {
        record("page_start " + page);
    }

    public static synchronized void onPageEnd(String page) {
        record("page_end " + page);
    }

    public static synchronized void onEvent(Context context, String eventId) {
        record("event " + eventId);
    }

    public static synchronized void onEvent(Context context, String eventId, Map<String, String> attributes) {
        record("event " + eventId + " " + copy(attributes));
    }

    public static synchronized void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
        record("event " + eventId + " " + copy(attributes) + " value=" + value);
    }

    public static synchronized void onProfileSignOff() {
        record("profile_sign_off");
    }

    private static void record(String entry) {
        if (records.size() >= MAX_RECORDS) {
            records.remove(0);
        }
        records.add(entry);
    }

    private static Map<String, String> copy(Map<String, String> attributes) {
        return attributes == null ? new HashMap<String, String>() : new HashMap<>(attributes);
    }
}
