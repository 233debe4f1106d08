// Stand-in for the GDT (Tencent ads) SDK (com.qq.e), not served by any registry: only the members this app calls.
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

/**
 * Keeps its ids and listener. The stand-in reaches no ad server, so every loadAD ends, on the
 * main thread, in onNoAD; show has nothing to show.
 */
public class InterstitialAD {

    private static final int NO_AD = 5004;

    private final Activity activity;
    private final String appId;
    private final String posId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AbstractInterstitialADListener listener;
    private boolean destroyed;

    public InterstitialAD(Activity activity, String appId, String posId) {
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        if (destroyed) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onNoAD(new AdError(NO_AD, "no ad: the stand-in SDK reaches no ad server"));
                }
            }
        });
    }

    public void show() {
    }

    /**
     * Empty here, since show never opens a popup to close.
     */
    public void closePopupWindow() {
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
