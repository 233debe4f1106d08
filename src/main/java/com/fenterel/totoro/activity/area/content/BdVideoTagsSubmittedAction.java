/*
 * Forwards each emitted response, cast to BaseResponse, to the static
 * BdVideoActivity.onTagsSubmitted. create always returns the same single instance.
 */
package com.fenterel.totoro.activity.area.content;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

/**
 * Holds no activity, so one shared instance forwards every tag-submit response to onTagsSubmitted.
 */
final class BdVideoTagsSubmittedAction implements Action1 {

    private BdVideoTagsSubmittedAction() {
    }

    public static Action1 create() {
        return INSTANCE;
    }

    private static final BdVideoTagsSubmittedAction INSTANCE = new BdVideoTagsSubmittedAction();

    @Override
    public void call(Object response) {
        // A value of any other type fails here with ClassCastException.
        BdVideoActivity.onTagsSubmitted((BaseResponse) response);
    }
}
