// Stand-in for an obfuscated offer-wall SDK (ddd.eee.fff), not served by any registry: only the members this app calls. No ads, no network.
package ddd.eee.fff;

import android.content.Context;

/**
 * SDK entry: keeps the app id and secret given to init.
 */
public final class a_2 {

    private static a_2 instance;

    private String appId;
    private String appSecret;
    private boolean testMode;

    private a_2() {
    }

    public static synchronized a_2 a(Context context) {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    /** init(appId, appSecret, flag) */
    public void a(String id, String secret, boolean flag) {
        appId = id;
        appSecret = secret;
        testMode = flag;
    }
}
