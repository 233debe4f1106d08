// Stand-in for the GDT (Tencent ads) SDK (com.qq.e), not served by any registry: only the members this app calls.
package com.qq.e.ads.interstitial;

import com.qq.e.comm.util.AdError;

public abstract class AbstractInterstitialADListener {

    public abstract void onADReceive();

    public abstract void onNoAD(AdError error);
}
