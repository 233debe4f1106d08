/*
 * Raw Action1 that routes each emitted response to SquareDetailActivity.showDetailResult.
 */
package com.fenterel.totoro.activity.square;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

final class SquareDetailResultAction
    implements Action1
{

    private final SquareDetailActivity activity;

    private SquareDetailResultAction(SquareDetailActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(SquareDetailActivity activity) {
        return new SquareDetailResultAction(activity);
    }

    @Override
    public void call(Object arg) {
        // Any value other than a BaseResponse throws ClassCastException at this cast.
        activity.showDetailResult(((BaseResponse) arg));
    }

}
