// Stand-in for the NetEase Qiyu customer-service SDK (com.qiyukf.unicorn), not served by any registry: only the members this app calls.
package com.qiyukf.unicorn.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app key, options, image loader, user and unread-count listeners it is given. Chat
 * runs on Qiyu's servers, which the stand-in does not reach: no message ever arrives, so the
 * unread count stays 0 and listeners are never called, and openServiceActivity only records the
 * request (there is no chat screen to open).
 */
public final class Unicorn {

    private static Context appContext;
    private static String appKey;
    private static YSFOptions options;
    private static UnicornImageLoader imageLoader;
    private static YSFUserInfo userInfo;
    private static boolean notificationEnabled;
    private static int unreadCount;
    private static String lastServiceTitle;
    private static ConsultSource lastConsultSource;
    private static final List<UnreadCountChangeListener> unreadListeners = new ArrayList<>();

    private Unicorn() {
    }

    public static synchronized boolean init(Context context, String key, YSFOptions ysfOptions,
                                            UnicornImageLoader loader) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        appKey = key;
        options = ysfOptions;
        imageLoader = loader;
        return true;
    }

    public static synchronized void updateOptions(YSFOptions ysfOptions) {
        options = ysfOptions;
    }

    /**
     * Null logs the current user out.
     */
    public static synchronized boolean setUserInfo(YSFUserInfo info) {
        userInfo = info;
        return true;
    }

    public static synchronized void toggleNotification(boolean enabled) {
        notificationEnabled = enabled;
    }

    public static synchronized int getUnreadCount() {
        return unreadCount;
    }

    /**
     * add true registers the listener, add false removes it.
     */
    public static synchronized void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
        if (listener == null) {
            return;
        }
        if (add) {
            if (!unreadListeners.contains(listener)) {
                unreadListeners.add(listener);
            }
        } else {
            unreadListeners.remove(listener);
        }
    }

    public static synchronized void openServiceActivity(Context context, String title, ConsultSource source) {
        lastServiceTitle = title;
        lastConsultSource = source;
    }

    /** The last chat the app asked to open, as "title (staff id)", or null: what the start prints. */
    public static synchronized String lastServiceRequest() {
        return lastServiceTitle == null ? null
                : lastServiceTitle + " (staff " + (lastConsultSource == null ? "" : lastConsultSource.staffId) + ")";
    }
}
