// Stand-in for the iFlytek speech SDK (com.iflytek.cloud, Msc.jar), not served by any registry: only the members this app calls.
package com.iflytek.cloud;

import android.content.Context;

/**
 * Holds the app's engine parameters ("appid=..."). Created once; later calls return the same
 * instance.
 */
public class SpeechUtility {

    private static SpeechUtility utility;

    private final Context context;
    private final String params;

    private SpeechUtility(Context context, String params) {
        this.context = context;
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility(context, params);
        }
        return utility;
    }

    static synchronized SpeechUtility getUtility() {
        return utility;
    }
}
