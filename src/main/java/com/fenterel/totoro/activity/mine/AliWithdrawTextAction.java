package com.fenterel.totoro.activity.mine;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

/**
 * Keeps both strings fixed at creation and forwards them, followed by each BaseResponse, to
 * AliWithdrawActivity's onWithdrawResult in that order.
 */
final class AliWithdrawTextAction
    implements Action1
{
    private final AliWithdrawActivity activity;
    private final String firstText;
    private final String secondText;

    private AliWithdrawTextAction(AliWithdrawActivity activity, String firstText, String secondText) {
        this.activity = activity;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    public static Action1 create(AliWithdrawActivity activity, String firstText, String secondText) {
        return new AliWithdrawTextAction(activity, firstText, secondText);
    }

    @Override
    public void call(Object data) {
        activity.onWithdrawResult(firstText, secondText, data);
    }

}
