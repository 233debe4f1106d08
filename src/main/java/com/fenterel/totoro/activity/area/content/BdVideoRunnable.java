package com.fenterel.totoro.activity.area.content;

/**
 * Runs BdVideoActivity.onCountFinished for the activity it was created with.
 */
final class BdVideoRunnable implements Runnable {

    private final BdVideoActivity activity;

    private BdVideoRunnable(BdVideoActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(BdVideoActivity activity) {
        return new BdVideoRunnable(activity);
    }
    @Override
    public void run() {
        BdVideoActivity.onCountFinished(activity);
    }
}
