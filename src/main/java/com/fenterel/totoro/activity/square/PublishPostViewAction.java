package com.fenterel.totoro.activity.square;

import android.view.View;

import rx.functions.Action1;

/**
 * Rx action that casts each emitted item to View and passes it to onViewAction; an item of any
 * other type throws ClassCastException.
 */
final class PublishPostViewAction implements Action1 {

    private final PublishPostActivity activity;

    private PublishPostViewAction(PublishPostActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(PublishPostActivity activity) {
        return new PublishPostViewAction(activity);
    }

    @Override
    public void call(Object arg) {
        activity.onViewAction((View) arg);
    }
}
