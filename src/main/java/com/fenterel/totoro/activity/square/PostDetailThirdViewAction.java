package com.fenterel.totoro.activity.square;

import android.view.View;

import rx.functions.Action1;

/**
 * Rx action that casts each emitted item to View and passes it to onThirdViewAction; an item of
 * any other type throws ClassCastException.
 */
final class PostDetailThirdViewAction implements Action1 {

    private final PostDetailActivity activity;

    private PostDetailThirdViewAction(PostDetailActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(PostDetailActivity activity) {
        return new PostDetailThirdViewAction(activity);
    }

    @Override
    public void call(Object arg) {
        activity.onThirdViewAction((View) arg);
    }
}
