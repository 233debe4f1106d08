package com.fenterel.totoro.activity.square;

import android.view.View;

import rx.functions.Action1;

/**
 * Rx action that casts each emitted item to View and passes it to onFifthViewAction; an item of
 * any other type throws ClassCastException.
 */
final class PostDetailFifthViewAction implements Action1 {

    private final PostDetailActivity activity;

    private PostDetailFifthViewAction(PostDetailActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(PostDetailActivity activity) {
        return new PostDetailFifthViewAction(activity);
    }

    @Override
    public void call(Object arg) {
        activity.onFifthViewAction((View) arg);
    }
}
