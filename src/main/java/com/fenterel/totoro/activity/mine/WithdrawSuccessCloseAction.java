package com.fenterel.totoro.activity.mine;

import android.view.View;

import rx.functions.Action1;

/**
 * Calls WithdrawSuccessActivity's finishTv on each emission; the emitted View is not used.
 */
final class WithdrawSuccessCloseAction
    implements Action1
{
    private final WithdrawSuccessActivity activity;

    private WithdrawSuccessCloseAction(WithdrawSuccessActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(WithdrawSuccessActivity activity) {
        return new WithdrawSuccessCloseAction(activity);
    }

    @Override
    public void call(Object view) {
        activity.finishTv();
    }

}
