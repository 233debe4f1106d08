package com.fenterel.totoro.activity.mine;

import android.view.View;

import rx.functions.Action1;

/**
 * Casts each emission to View and passes it to WithdrawActivity's access$5100.
 */
final class WithdrawBindAction
    implements Action1
{
    private final WithdrawActivity activity;

    private WithdrawBindAction(WithdrawActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(WithdrawActivity activity) {
        return new WithdrawBindAction(activity);
    }

    @Override
    public void call(Object view) {
        WithdrawActivity.access$5100(activity, ((View) view));
    }

}
