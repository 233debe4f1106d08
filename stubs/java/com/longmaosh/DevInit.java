// Stand-in for the DevInit offer-wall SDK (com.longmaosh), not served by any registry: only the members this app calls. No ads, no network.
package com.longmaosh;

import android.app.Activity;

/**
 * Keeps the app key and user id; the wall is not shown.
 */
public final class DevInit {

    private static String appKey;
    private static String userId;

    private DevInit() {
    }

    public static void initGoogleContext(Activity activity, String key) {
        appKey = key;
    }

    public static void setCurrentUserID(Activity activity, String id) {
        userId = id;
    }

    public static void showOffers(Activity activity) {
    }
}
