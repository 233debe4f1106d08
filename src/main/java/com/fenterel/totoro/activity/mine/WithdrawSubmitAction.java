package com.fenterel.totoro.activity.mine;

import android.view.View;

import rx.functions.Action1;

/**
 * Calls WithdrawActivity's onWithdrawClick on each emission; the emitted View is not used.
 */
final class WithdrawSubmitAction
    implements Action1
{
    private final WithdrawActivity activity;

    private WithdrawSubmitAction(WithdrawActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(WithdrawActivity activity) {
        return new WithdrawSubmitAction(activity);
    }

    @Override
    public void call(Object view) {
        activity.onWithdrawClick();
    }

}
