/*
 * Connects ClickBinder's callback on the forward button, bound in initViews, to onForwardClick.
 * That handler opens PublishPostActivity with the loaded post.
 */
package com.fenterel.totoro.activity.square;

import android.view.View;

import rx.functions.Action1;

/**
 * Rx action that casts each emitted item to View and passes it to onForwardClick; an item of
 * any other type throws ClassCastException.
 */
final class PostDetailForwardClickAction implements Action1 {

    private final PostDetailActivity activity;

    private PostDetailForwardClickAction(PostDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The constructor is private, so this factory is the only way to get an instance.
     */
    public static Action1 create(PostDetailActivity activity) {
        return new PostDetailForwardClickAction(activity);
    }

    @Override
    public void call(Object arg) {
        activity.onForwardClick((View) arg);
    }
}
