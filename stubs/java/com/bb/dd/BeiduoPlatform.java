// Stand-in for the Beiduo offer-wall SDK (com.bb.dd), not served by any registry: only the members this app calls. No ads, no network.
package com.bb.dd;

import android.content.Context;

/**
 * Keeps the app id, secret and user id; the wall is not shown.
 */
public final class BeiduoPlatform {

    private static String appId;
    private static String appSecret;
    private static String userId;

    private BeiduoPlatform() {
    }

    public static void setAppId(Context context, String id, String secret) {
        appId = id;
        appSecret = secret;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void showOfferWall(Context context) {
    }
}
