/*
 * Adapts an untyped Rx Action1 to WithdrawActivity's amount-result handler, keeping the activity
 * captured by create.
 */
package com.fenterel.totoro.activity.mine;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

/**
 * Forwards each BaseResponse emission to WithdrawActivity through onWithdrawAmountResult.
 */
final class WithdrawStatusAction
    implements Action1
{
    private final WithdrawActivity activity;

    private WithdrawStatusAction(WithdrawActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(WithdrawActivity activity) {
        return new WithdrawStatusAction(activity);
    }

    @Override
    public void call(Object data) {
        // The BaseResponse cast throws for other types, and whatever the handler throws propagates
        // back to the emitting subscriber.
        activity.onWithdrawAmountResult((BaseResponse) data);
    }

}
