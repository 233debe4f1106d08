package com.fenterel.totoro.activity.area.content;

/**
 * Runs ContentWebViewActivity.innerFinish for the activity it was created with when posted.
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
        ContentWebViewActivity.innerFinish(activity);
    }
}
