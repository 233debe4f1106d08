package com.fenterel.totoro.activity.mine;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

/**
 * Keeps the text supplied at creation and passes it with every BaseResponse emission to
 * WithdrawActivity's onSmsCheckResult.
 */
final class WithdrawTextAction
    implements Action1
{
    private final WithdrawActivity activity;
    private final String text;

    private WithdrawTextAction(WithdrawActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    public static Action1 create(WithdrawActivity activity, String text) {
        return new WithdrawTextAction(activity, text);
    }

    @Override
    public void call(Object data) {
        activity.onSmsCheckResult(text, (BaseResponse) data);
    }

}
