/*
 * Bridges ViewTreeObserver scroll-change callbacks to PostDetailActivity.onScrollChanged, and
 * keeps nothing but the activity reference.
 */
package com.fenterel.totoro.activity.square;

import android.view.ViewTreeObserver;

final class PostDetailScrollListener
    implements ViewTreeObserver.OnScrollChangedListener
{

    private final PostDetailActivity activity;

    private PostDetailScrollListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    public static ViewTreeObserver.OnScrollChangedListener create(PostDetailActivity activity) {
        return new PostDetailScrollListener(activity);
    }

    @Override
    public void onScrollChanged() {
        // The observer callback carries no arguments, so nothing is passed along.
        activity.onScrollChanged();
    }

}
