/*
 * Rx Action1 adapter built by create. Any emitted value calls showRules on the BdVideoActivity it
 * holds; call itself only forwards and sets no timer.
 */
package com.fenterel.totoro.activity.area.content;

import android.view.View;

import rx.functions.Action1;

/**
 * Click on the progress bar: shows the rules for 3 seconds.
 */
final class BdVideoProgressClickAction implements Action1 {

    private final BdVideoActivity activity;

    private BdVideoProgressClickAction(BdVideoActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(BdVideoActivity activity) {
        return new BdVideoProgressClickAction(activity);
    }
    @Override
    public void call(Object view) {
        activity.showRules();
    }
}
