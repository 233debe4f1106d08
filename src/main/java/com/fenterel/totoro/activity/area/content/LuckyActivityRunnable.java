package com.fenterel.totoro.activity.area.content;

/**
 * Hides the award note of the LuckyActivity it was created with.
 */
final class LuckyActivityRunnable implements Runnable {

    private final LuckyActivity callback;

    private LuckyActivityRunnable(LuckyActivity callback) {
        this.callback = callback;
    }

    public static Runnable create(LuckyActivity callback) {
        return new LuckyActivityRunnable(callback);
    }
    @Override
    public void run() {
        // hides the award note shown when the wheel stopped
        if (callback.integralGrowText != null) {
            callback.integralGrowText.setVisibility(android.view.View.GONE);
        }
    }
}
