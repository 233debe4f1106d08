package com.fenterel.totoro.activity.area.content;

/**
 * Hides the delayed-reward share tip of the activity it was created with when posted.
 */
final class ContentWebViewRunnable implements Runnable {

    private final ContentWebViewActivity activity;

    private ContentWebViewRunnable(ContentWebViewActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(ContentWebViewActivity activity) {
        return new ContentWebViewRunnable(activity);
    }
    @Override
    public void run() {
        activity.hideShareAsyncTip();
    }
}
