package com.fenterel.totoro.activity.area.content;

/**
 * Hides the award note of the LuckyActivity it was created with.
 */
final class LuckyActivityRunnable implements Runnable {

    private final LuckyActivity activity;

    private LuckyActivityRunnable(LuckyActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(LuckyActivity activity) {
        return new LuckyActivityRunnable(activity);
    }
    @Override
    public void run() {
        // hides the award note shown when the wheel stopped
        if (activity.integralGrowText != null) {
            activity.integralGrowText.setVisibility(android.view.View.GONE);
        }
    }
}
