/*
 * Connects ClickBinder's callback on the like button, bound in initViews, to onLikeClick. That
 * handler sends a like unless the post is already liked.
 */
package com.fenterel.totoro.activity.square;

import android.view.View;

import rx.functions.Action1;

/**
 * Rx action that casts each emitted item to View and passes it to onLikeClick; an item of any
 * other type throws ClassCastException.
 */
final class PostDetailLikeClickAction implements Action1 {

    private final PostDetailActivity activity;

    private PostDetailLikeClickAction(PostDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The constructor is private, so this factory is the only way to get an instance.
     */
    public static Action1 create(PostDetailActivity activity) {
        return new PostDetailLikeClickAction(activity);
    }

    @Override
    public void call(Object arg) {
        activity.onLikeClick((View) arg);
    }
}
