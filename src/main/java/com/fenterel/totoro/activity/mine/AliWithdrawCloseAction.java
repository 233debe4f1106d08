package com.fenterel.totoro.activity.mine;

import android.view.View;

import rx.functions.Action1;

/**
 * Calls AliWithdrawActivity's close on each emission; the emitted View is not used.
 */
final class AliWithdrawCloseAction
    implements Action1
{
    private final AliWithdrawActivity activity;

    private AliWithdrawCloseAction(AliWithdrawActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(AliWithdrawActivity activity) {
        return new AliWithdrawCloseAction(activity);
    }

    @Override
    public void call(Object view) {
        activity.close();
    }

}
