package com.fenterel.totoro.activity.mine;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

/**
 * Keeps the text supplied at creation and passes it with every BaseResponse emission to
 * WithdrawActivity's access$4200.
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
        WithdrawActivity.access$4200(activity, text, ((BaseResponse) data));
    }

}
