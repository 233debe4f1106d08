/*
 * Runnable holding one ContentWebViewActivity. run calls hideShareAsyncTip and nothing else, so
 * any delay comes from where it is posted. The activity stays referenced until the runnable is
 * dropped.
 */
package com.fenterel.totoro.activity.area.content;

/**
 * Hides the delayed-reward share tip of the activity it was created with when posted.
 */
final class ContentWebViewHideAsyncTipRunnable implements Runnable {

    private final ContentWebViewActivity activity;

    private ContentWebViewHideAsyncTipRunnable(ContentWebViewActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(ContentWebViewActivity activity) {
        return new ContentWebViewHideAsyncTipRunnable(activity);
    }
    @Override
    public void run() {
        activity.hideShareAsyncTip();
    }
}
