package com.fenterel.totoro.activity.mine;

import android.view.View;

import rx.functions.Action1;

/**
 * Calls WithdrawActivity's onCloseClick on each emission; the emitted View is not used.
 */
final class WithdrawCloseAction
    implements Action1
{
    private final WithdrawActivity activity;

    private WithdrawCloseAction(WithdrawActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(WithdrawActivity activity) {
        return new WithdrawCloseAction(activity);
    }

    @Override
    public void call(Object view) {
        activity.onCloseClick();
    }

}
