/*
 * A Runnable built only through create that finishes the PushRewardActivity it holds when run, so
 * whoever runs it decides when that screen closes.
 */
package com.fenterel.totoro.activity.area.content;

final class PushRewardFinishRunnable implements Runnable {

    private final PushRewardActivity activity;

    private PushRewardFinishRunnable(PushRewardActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(PushRewardActivity activity) {
        return new PushRewardFinishRunnable(activity);
    }
    @Override
    public void run() {
        activity.finish();
    }
}
