package com.fenterel.totoro.activity.mine;

import android.view.View;

import rx.functions.Action1;

/**
 * Calls WithdrawActivity's refresh on each emission; the emitted View is not used.
 */
final class WithdrawRefreshAction
    implements Action1
{
    private final WithdrawActivity activity;

    private WithdrawRefreshAction(WithdrawActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(WithdrawActivity activity) {
        return new WithdrawRefreshAction(activity);
    }

    @Override
    public void call(Object view) {
        activity.refresh();
    }

}
