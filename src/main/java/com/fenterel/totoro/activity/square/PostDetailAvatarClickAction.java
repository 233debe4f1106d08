/*
 * Connects ClickBinder's callback on avatarView, bound in initViews, to onAvatarClick. That
 * handler opens the author's page once a post has loaded.
 */
package com.fenterel.totoro.activity.square;

import android.view.View;

import rx.functions.Action1;

/**
 * Rx action that casts each emitted item to View and passes it to onAvatarClick; an item of
 * any other type throws ClassCastException.
 */
final class PostDetailAvatarClickAction implements Action1 {

    private final PostDetailActivity activity;

    private PostDetailAvatarClickAction(PostDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The constructor is private, so this factory is the only way to get an instance.
     */
    public static Action1 create(PostDetailActivity activity) {
        return new PostDetailAvatarClickAction(activity);
    }

    @Override
    public void call(Object arg) {
        activity.onAvatarClick((View) arg);
    }
}
