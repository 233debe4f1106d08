// Stand-in for the Wandoujia ads SDK (com.wandoujia.ads.sdk), not served by any registry: only the members this app calls. No ads, no network.
package com.wandoujia.ads.sdk.events;

/**
 * Download progress of an app from the wall, posted on the SDK's event bus.
 */
public class DownloadEvent {

    /**
     * The app being downloaded.
     */
    public static class Ad {
        public String title;
        public String packageName;
        public String versionName;
    }

    public Ad ad;
    public boolean start;
    public boolean complete;
    public boolean installed;
    public String errorMsg;
}
