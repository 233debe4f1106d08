/*
 * Carries an account and a submit name into an Rx subscription. Each emitted item is then handled
 * by AliWithdrawActivity's onWithdrawResult alongside the two values captured when the action was
 * built.
 */
package com.fenterel.totoro.activity.mine;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

/**
 * Keeps both strings fixed at creation and forwards them, followed by each BaseResponse, to
 * AliWithdrawActivity's onWithdrawResult in that order.
 */
final class AliWithdrawResultAction
    implements Action1
{
    private final AliWithdrawActivity activity;
    private final String account;
    private final String submitName;

    private AliWithdrawResultAction(AliWithdrawActivity activity, String account, String submitName) {
        this.activity = activity;
        this.account = account;
        this.submitName = submitName;
    }

    public static Action1 create(AliWithdrawActivity activity, String account, String submitName) {
        return new AliWithdrawResultAction(activity, account, submitName);
    }

    @Override
    public void call(Object data) {
        // The emitted item is handed over exactly as it arrives, with no cast or null check here.
        activity.onWithdrawResult(account, submitName, data);
    }

}
