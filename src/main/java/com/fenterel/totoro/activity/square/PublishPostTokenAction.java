/*
 * Raw Action1 subscriber that delivers a fetched QiniuToken to
 * PublishPostActivity.getQiniuTokenSuccess.
 */
package com.fenterel.totoro.activity.square;

import com.fenterel.totoro.data.net.model.QiniuToken;

import rx.functions.Action1;

final class PublishPostTokenAction
    implements Action1
{

    private final PublishPostActivity activity;

    private PublishPostTokenAction(PublishPostActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(PublishPostActivity activity) {
        return new PublishPostTokenAction(activity);
    }

    @Override
    public void call(Object arg) {
        // The cast sits inside call, so a wrongly typed value fails here at delivery time with
        // ClassCastException.
        activity.getQiniuTokenSuccess(((QiniuToken) arg));
    }

}
