/*
 * Adapts PublishPostActivity.handleResponse to an RxJava Action1: each emitted value is cast to
 * BaseResponse before the call, and create is the only way to build one.
 */
package com.fenterel.totoro.activity.square;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

final class PublishPostResponseAction implements Action1 {

    private final PublishPostActivity activity;

    private PublishPostResponseAction(PublishPostActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(PublishPostActivity activity) {
        return new PublishPostResponseAction(activity);
    }

    @Override
    public void call(Object arg) {
        activity.handleResponse((BaseResponse) arg);
    }
}
