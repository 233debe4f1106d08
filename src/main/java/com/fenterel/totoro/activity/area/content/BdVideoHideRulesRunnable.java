/*
 * Runnable bound to one BdVideoActivity whose run calls hideRules and nothing else. It carries no
 * delay of its own.
 */
package com.fenterel.totoro.activity.area.content;

/**
 * Hides the rules text of the activity it was created with.
 */
final class BdVideoHideRulesRunnable implements Runnable {

    private final BdVideoActivity activity;

    private BdVideoHideRulesRunnable(BdVideoActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(BdVideoActivity activity) {
        return new BdVideoHideRulesRunnable(activity);
    }
    @Override
    public void run() {
        activity.hideRules();
    }
}
