/*
 * Rx Action1 adapter. Each value from the subscribed click stream calls submitTags on the
 * BdVideoActivity given to create; the value is ignored and nothing is checked before forwarding.
 */
package com.fenterel.totoro.activity.area.content;

import android.view.View;

import rx.functions.Action1;

/**
 * Click on the submit button: submits the selected tags.
 */
final class BdVideoSubmitClickAction implements Action1 {

    private final BdVideoActivity activity;

    private BdVideoSubmitClickAction(BdVideoActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(BdVideoActivity activity) {
        return new BdVideoSubmitClickAction(activity);
    }
    @Override
    public void call(Object view) {
        activity.submitTags();
    }
}
