package com.fenterel.totoro.activity.square;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

final class PostDetailResultAction
    implements Action1
{

    private final PostDetailActivity activity;

    private PostDetailResultAction(PostDetailActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(PostDetailActivity activity) {
        return new PostDetailResultAction(activity);
    }

    @Override
    public void call(Object arg) {
        // Action1 is raw here, so it accepts any value; anything that is not a BaseResponse throws
        // ClassCastException at this cast.
        activity.showDetailResult(((BaseResponse) arg));
    }

}
