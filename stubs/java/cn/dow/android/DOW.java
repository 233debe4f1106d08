// Stand-in for the DOW ad-wall SDK (cn.dow.android), not served by any registry: only the members this app calls. No ads, no network.
package cn.dow.android;

import android.content.Context;

import cn.dow.android.listener.DLoadListener;

/**
 * The wall's content comes from the ad network, which the stand-in does not reach: init keeps the
 * user id and reports failure through onFail; show does nothing.
 */
public class DOW {

    private static DOW instance;

    private String userId;

    private DOW() {
    }

    public static synchronized DOW getInstance(Context context) {
        if (instance == null) {
            instance = new DOW();
        }
        return instance;
    }

    public void init(String userId, DLoadListener listener) {
        this.userId = userId;
        if (listener != null) {
            listener.onFail();
        }
    }

    public void show(Context context) {
    }
}
