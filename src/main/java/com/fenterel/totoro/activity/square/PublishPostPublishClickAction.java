/*
 * Forwards each item of an Rx click stream to PublishPostActivity's publish handler; the private
 * constructor leaves create as the only way to build one, and each action stays bound to its
 * single activity.
 */
package com.fenterel.totoro.activity.square;

import android.view.View;

import rx.functions.Action1;

/**
 * Rx action that casts each emitted item to View and passes it to onPublishClick; an item of any
 * other type throws ClassCastException.
 */
final class PublishPostPublishClickAction implements Action1 {

    private final PublishPostActivity activity;

    private PublishPostPublishClickAction(PublishPostActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(PublishPostActivity activity) {
        return new PublishPostPublishClickAction(activity);
    }

    @Override
    public void call(Object arg) {
        activity.onPublishClick((View) arg);
    }
}
