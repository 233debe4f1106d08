package com.fenterel.totoro.activity.mine;

import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.ui.widget.VerifyCodeDialog;

import rx.functions.Action1;

/**
 * Keeps the dialog and text fixed at creation and forwards them, followed by each BaseResponse, to
 * WithdrawActivity's onCodeVerified.
 */
final class WithdrawThreeTextAction
    implements Action1
{
    private final WithdrawActivity activity;
    private final VerifyCodeDialog dialog;
    private final String text;

    private WithdrawThreeTextAction(WithdrawActivity activity, VerifyCodeDialog dialog, String text) {
        this.activity = activity;
        this.dialog = dialog;
        this.text = text;
    }

    public static Action1 create(WithdrawActivity activity, VerifyCodeDialog dialog, String text) {
        return new WithdrawThreeTextAction(activity, dialog, text);
    }

    @Override
    public void call(Object data) {
        activity.onCodeVerified(dialog, text, (BaseResponse) data);
    }

}
