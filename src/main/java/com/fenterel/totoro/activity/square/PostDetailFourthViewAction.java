package com.fenterel.totoro.activity.square;

import android.view.View;

import rx.functions.Action1;

/**
 * Rx action that casts each emitted item to View and passes it to onFourthViewAction; an item of
 * any other type throws ClassCastException.
 */
final class PostDetailFourthViewAction implements Action1 {

    private final PostDetailActivity activity;

    private PostDetailFourthViewAction(PostDetailActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(PostDetailActivity activity) {
        return new PostDetailFourthViewAction(activity);
    }

    @Override
    public void call(Object arg) {
        activity.onFourthViewAction((View) arg);
    }
}
