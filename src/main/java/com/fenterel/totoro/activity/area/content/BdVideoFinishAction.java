package com.fenterel.totoro.activity.area.content;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

/**
 * Holds no activity, so one shared instance forwards every tag-submit response to onTagsSubmitted.
 */
final class BdVideoFinishAction implements Action1 {

    private BdVideoFinishAction() {
    }

    public static Action1 create() {
        return INSTANCE;
    }

    private static final BdVideoFinishAction INSTANCE = new BdVideoFinishAction();

    @Override
    public void call(Object p0) {
        BdVideoActivity.onTagsSubmitted((BaseResponse) p0);
    }
}
