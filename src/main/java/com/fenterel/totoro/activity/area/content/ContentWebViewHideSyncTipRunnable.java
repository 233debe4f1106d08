/*
 * Runnable built only through create, holding one ContentWebViewActivity; run calls
 * hideShareSyncTip on it. It carries no timing of its own and keeps the activity referenced while
 * queued.
 */
package com.fenterel.totoro.activity.area.content;

/**
 * Hides the immediate-reward share tip of the activity it was created with when posted.
 */
final class ContentWebViewHideSyncTipRunnable implements Runnable {

    private final ContentWebViewActivity activity;

    private ContentWebViewHideSyncTipRunnable(ContentWebViewActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(ContentWebViewActivity activity) {
        return new ContentWebViewHideSyncTipRunnable(activity);
    }
    @Override
    public void run() {
        activity.hideShareSyncTip();
    }
}
