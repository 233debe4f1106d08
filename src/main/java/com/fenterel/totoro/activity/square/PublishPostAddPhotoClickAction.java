/*
 * Bridges an Rx click stream to PublishPostActivity: the factory binds one activity, and every
 * emitted item is handed to its add-photo handler synchronously, on the thread that calls the
 * action.
 */
package com.fenterel.totoro.activity.square;

import android.view.View;

import rx.functions.Action1;

/**
 * Rx action that casts each emitted item to View and passes it to onAddPhotoClick; an item of
 * any other type throws ClassCastException.
 */
final class PublishPostAddPhotoClickAction implements Action1 {

    private final PublishPostActivity activity;

    private PublishPostAddPhotoClickAction(PublishPostActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(PublishPostActivity activity) {
        return new PublishPostAddPhotoClickAction(activity);
    }

    @Override
    public void call(Object arg) {
        activity.onAddPhotoClick((View) arg);
    }
}
