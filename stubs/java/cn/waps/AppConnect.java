// Stand-in for the Waps offer-wall SDK (cn.waps), not served by any registry: only the members this app calls. No ads, no network.
package cn.waps;

import android.content.Context;

/**
 * Keeps the app id, channel and user id it is given; the offer wall itself is not shown, since
 * its offers come from the ad network.
 */
public class AppConnect {

    private static AppConnect instance;

    private final String appId;
    private final String channel;
    private String userId;
    private boolean closed;

    private AppConnect(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    /**
     * Initialises the SDK (once) and returns it.
     */
    public static synchronized AppConnect getInstance(String appId, String channel, Context context) {
        if (instance == null) {
            instance = new AppConnect(appId, channel);
        }
        return instance;
    }

    /**
     * The initialised SDK, or null before getInstance(String, String, Context).
     */
    public static synchronized AppConnect getInstance(Context context) {
        return instance;
    }

    public void showOffers(Context context, String userId) {
        this.userId = userId;
    }

    public void close() {
        closed = true;
    }
}
