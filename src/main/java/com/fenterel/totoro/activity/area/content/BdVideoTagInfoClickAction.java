/*
 * Rx Action1 adapter holding one BdVideoActivity. Every emitted value calls openTagInfo on it
 * without conditions, so repeated clicks forward repeatedly. Instances come only from create.
 */
package com.fenterel.totoro.activity.area.content;

import android.view.View;

import rx.functions.Action1;

/**
 * Click on the tag info text: opens the tag list page.
 */
final class BdVideoTagInfoClickAction implements Action1 {

    private final BdVideoActivity activity;

    private BdVideoTagInfoClickAction(BdVideoActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(BdVideoActivity activity) {
        return new BdVideoTagInfoClickAction(activity);
    }
    @Override
    public void call(Object view) {
        activity.openTagInfo();
    }
}
