/*
 * Delivers account data from an Rx stream into WithdrawActivity, one AccountInfo per emission.
 */
package com.fenterel.totoro.activity.mine;

import com.fenterel.totoro.data.net.model.AccountInfo;

import rx.functions.Action1;

/**
 * Casts each emission to AccountInfo and forwards it to WithdrawActivity via onAccountInfo.
 */
final class WithdrawAccountAction
    implements Action1
{
    private final WithdrawActivity activity;

    private WithdrawAccountAction(WithdrawActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(WithdrawActivity activity) {
        return new WithdrawAccountAction(activity);
    }

    @Override
    public void call(Object data) {
        // A null emission reaches onAccountInfo as null; any non-AccountInfo value throws
        // ClassCastException at the cast.
        activity.onAccountInfo((AccountInfo) data);
    }

}
