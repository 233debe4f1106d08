/*
 * Connects ClickBinder's callback on the option icon, bound in initViews, to onReportClick. That
 * handler opens the report page for the loaded post.
 */
package com.fenterel.totoro.activity.square;

import android.view.View;

import rx.functions.Action1;

/**
 * Rx action that casts each emitted item to View and passes it to onReportClick; an item of
 * any other type throws ClassCastException.
 */
final class PostDetailReportClickAction implements Action1 {

    private final PostDetailActivity activity;

    private PostDetailReportClickAction(PostDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The constructor is private, so this factory is the only way to get an instance.
     */
    public static Action1 create(PostDetailActivity activity) {
        return new PostDetailReportClickAction(activity);
    }

    @Override
    public void call(Object arg) {
        activity.onReportClick((View) arg);
    }
}
