package com.fenterel.totoro.activity.mine;

import android.view.View;

import rx.functions.Action1;

/**
 * Casts each emission to View and hands it to WithdrawActivity through access$5800.
 */
final class WithdrawViewAction
    implements Action1
{
    private final WithdrawActivity activity;

    private WithdrawViewAction(WithdrawActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(WithdrawActivity activity) {
        return new WithdrawViewAction(activity);
    }

    @Override
    public void call(Object view) {
        WithdrawActivity.access$5800(activity, ((View) view));
    }

}
