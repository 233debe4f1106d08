/*
 * Connects ClickBinder's callback on the comment button, bound in initViews, to onCommentClick.
 * That handler opens the reply box once a post has loaded.
 */
package com.fenterel.totoro.activity.square;

import android.view.View;

import rx.functions.Action1;

/**
 * Rx action that casts each emitted item to View and passes it to onCommentClick; an item of
 * any other type throws ClassCastException.
 */
final class PostDetailCommentClickAction implements Action1 {

    private final PostDetailActivity activity;

    private PostDetailCommentClickAction(PostDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The constructor is private, so this factory is the only way to get an instance.
     */
    public static Action1 create(PostDetailActivity activity) {
        return new PostDetailCommentClickAction(activity);
    }

    @Override
    public void call(Object arg) {
        activity.onCommentClick((View) arg);
    }
}
