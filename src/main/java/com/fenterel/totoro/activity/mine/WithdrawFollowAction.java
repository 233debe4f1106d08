/*
 * Stores the latest FollowResult from an Rx stream into WithdrawActivity.followResult, replacing
 * any earlier value and triggering nothing else.
 */
package com.fenterel.totoro.activity.mine;

import com.fenterel.totoro.data.net.model.FollowResult;

import rx.functions.Action1;

final class WithdrawFollowAction
    implements Action1
{
    private final WithdrawActivity activity;

    private WithdrawFollowAction(WithdrawActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(WithdrawActivity activity) {
        return new WithdrawFollowAction(activity);
    }

    @Override
    public void call(Object data) {
        // A non-FollowResult emission throws here and leaves the field unchanged.
        activity.followResult = ((FollowResult) data);
    }

}
