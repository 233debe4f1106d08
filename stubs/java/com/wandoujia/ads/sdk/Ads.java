// Stand-in for the Wandoujia ads SDK (com.wandoujia.ads.sdk), not served by any registry: only the members this app calls. No ads, no network.
package com.wandoujia.ads.sdk;

import android.app.Activity;

/**
 * Keeps the app id and secret given to init; the app wall is not shown, since its apps come from
 * the ad network.
 */
public final class Ads {

    public enum AdFormat {
        appwall
    }

    private static String appId;
    private static String secretKey;

    private Ads() {
    }

    public static void init(Activity activity, String id, String secret) {
        appId = id;
        secretKey = secret;
    }

    public static void preLoad(String tag, AdFormat format) {
    }

    public static void showAppWall(Activity activity, String tag) {
    }
}
