package com.fenterel.totoro.activity.area.content;

/**
 * Runs the static RefreshCallback.refresh with the callback it was created with.
 */
final class LuckyActivityRunnable implements Runnable {

    private final LuckyActivity.RefreshCallback callback;

    private LuckyActivityRunnable(LuckyActivity.RefreshCallback callback) {
        this.callback = callback;
    }

    public static Runnable create(LuckyActivity.RefreshCallback callback) {
        return new LuckyActivityRunnable(callback);
    }
    @Override
    public void run() {
        LuckyActivity.RefreshCallback.refresh(callback);
    }
}
