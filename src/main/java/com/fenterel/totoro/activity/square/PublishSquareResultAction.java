/*
 * Raw Action1 that forwards each emitted response to PublishSquareActivity.publishResult.
 */
package com.fenterel.totoro.activity.square;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

final class PublishSquareResultAction
    implements Action1
{

    private final PublishSquareActivity activity;

    private PublishSquareResultAction(PublishSquareActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(PublishSquareActivity activity) {
        return new PublishSquareResultAction(activity);
    }

    @Override
    public void call(Object arg) {
        // Any value other than a BaseResponse throws ClassCastException here, because the raw
        // Action1 has no compile-time type check.
        activity.publishResult(((BaseResponse) arg));
    }

}
