/*
 * Reads WithdrawActivity's realNameDialog field directly, so that field must be set before any
 * emission arrives.
 */
package com.fenterel.totoro.activity.mine;

import android.view.View;

import rx.functions.Action1;

/**
 * A click on the view shows WithdrawActivity's real-name dialog.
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
        // The emitted view is ignored; each emission calls show again on the same dialog instance.
        activity.realNameDialog.show();
    }

}
