// Stand-in for the GDT (Tencent ads) SDK (com.qq.e), not served by any registry: only the members this app calls.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * An empty banner slot. It keeps its ids and refresh interval; loadAD finds no ad (the stand-in
 * reaches no ad server), so the view stays empty.
 */
public class BannerView extends FrameLayout {

    private final ADSize size;
    private final String appId;
    private final String posId;
    private int refreshSeconds;
    private int loadCount;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        this.size = size;
        this.appId = appId;
        this.posId = posId;
    }

    public void setRefresh(int seconds) {
        this.refreshSeconds = seconds;
    }

    public void loadAD() {
        loadCount++;
    }
}
