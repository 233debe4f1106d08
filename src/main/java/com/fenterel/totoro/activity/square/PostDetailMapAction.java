/*
 * Adapts PostDetailActivity.handleMapResult to an RxJava Action1, casting each emitted value to
 * HashMap, so any other type throws ClassCastException.
 */
package com.fenterel.totoro.activity.square;

import java.util.HashMap;

import rx.functions.Action1;

final class PostDetailMapAction implements Action1 {

    private final PostDetailActivity activity;

    private PostDetailMapAction(PostDetailActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(PostDetailActivity activity) {
        return new PostDetailMapAction(activity);
    }

    @Override
    public void call(Object arg) {
        activity.handleMapResult((HashMap) arg);
    }
}
