/*
 * Wraps a BdVideoActivity in an untyped RxJava Action1 that is built only through create. call
 * casts each emitted item to BaseResponse, so an item of any other type throws ClassCastException
 * before it reaches the activity.
 */
package com.fenterel.totoro.activity.area.content;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

/**
 * Passes the video detail response to BdVideoActivity.onVideoDetail.
 */
final class BdVideoResponseAction implements Action1 {

    private final BdVideoActivity activity;

    private BdVideoResponseAction(BdVideoActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(BdVideoActivity activity) {
        return new BdVideoResponseAction(activity);
    }
    @Override
    public void call(Object response) {
        activity.onVideoDetail((BaseResponse) response);
    }
}
