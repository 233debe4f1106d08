package com.fenterel.totoro.activity.square;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

/**
 * Raw Action1 that forwards a response to onRepliesLoaded; the value must be a BaseResponse.
 */
final class ReplayAllResultAction
    implements Action1
{

    private final ReplayAllActivity activity;

    private ReplayAllResultAction(ReplayAllActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ReplayAllActivity activity) {
        return new ReplayAllResultAction(activity);
    }

    @Override
    public void call(Object arg) {
        // The cast throws on any other emitted type.
        activity.onRepliesLoaded(((BaseResponse) arg));
    }

}
