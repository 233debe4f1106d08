package com.fenterel.totoro.activity.mine;

import android.view.View;

import rx.functions.Action1;

/**
 * Casts each emission to View and forwards it to WithdrawActivity via onCloseClick.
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
