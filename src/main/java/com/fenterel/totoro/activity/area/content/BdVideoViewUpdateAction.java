package com.fenterel.totoro.activity.area.content;

import android.view.View;

import rx.functions.Action1;

/**
 * Casts the emitted item to View and forwards it to BdVideoActivity.updateBdView.
 */
final class BdVideoViewUpdateAction implements Action1 {

    private final BdVideoActivity activity;

    private BdVideoViewUpdateAction(BdVideoActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(BdVideoActivity activity) {
        return new BdVideoViewUpdateAction(activity);
    }
    @Override
    public void call(Object p0) {
        BdVideoActivity.updateBdView(activity, (View) p0);
    }
}
