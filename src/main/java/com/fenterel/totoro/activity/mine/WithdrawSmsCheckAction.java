/*
 * Rx callback that remembers the option an SMS check was started with and reports each answer to
 * WithdrawActivity's onSmsCheckResult under that option.
 */
package com.fenterel.totoro.activity.mine;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

/**
 * Keeps the option supplied at creation and passes it with every BaseResponse emission to
 * WithdrawActivity's onSmsCheckResult.
 */
final class WithdrawSmsCheckAction
    implements Action1
{
    private final WithdrawActivity activity;
    private final String option;

    private WithdrawSmsCheckAction(WithdrawActivity activity, String option) {
        this.activity = activity;
        this.option = option;
    }

    public static Action1 create(WithdrawActivity activity, String option) {
        return new WithdrawSmsCheckAction(activity, option);
    }

    @Override
    public void call(Object data) {
        // The cast makes a wrongly typed item fail inside this action, before onSmsCheckResult is
        // reached.
        activity.onSmsCheckResult(option, (BaseResponse) data);
    }

}
