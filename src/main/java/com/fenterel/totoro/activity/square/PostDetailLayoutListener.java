/*
 * Adapts a PostDetailActivity to View.OnLayoutChangeListener. Each layout change, with all eight
 * new and old bounds, goes straight to the activity's own onLayoutChange.
 */
package com.fenterel.totoro.activity.square;

import android.view.View;

final class PostDetailLayoutListener
    implements View.OnLayoutChangeListener
{

    private final PostDetailActivity activity;

    private PostDetailLayoutListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call makes a new listener bound to the given activity. The return type is only the
     * listener interface.
     */
    public static View.OnLayoutChangeListener create(PostDetailActivity activity) {
        return new PostDetailLayoutListener(activity);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        activity.onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
    }

}
