/*
 * Rx callback that ties a verification-code dialog and an option string to a request's answer.
 * WithdrawActivity's onCodeVerified can then act on that same dialog when the answer comes in.
 */
package com.fenterel.totoro.activity.mine;

import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.ui.widget.VerifyCodeDialog;

import rx.functions.Action1;

/**
 * Keeps the dialog and option fixed at creation and forwards them, followed by each BaseResponse, to
 * WithdrawActivity's onCodeVerified.
 */
final class WithdrawCodeVerifiedAction
    implements Action1
{
    private final WithdrawActivity activity;
    private final VerifyCodeDialog dialog;
    private final String option;

    private WithdrawCodeVerifiedAction(WithdrawActivity activity, VerifyCodeDialog dialog, String option) {
        this.activity = activity;
        this.dialog = dialog;
        this.option = option;
    }

    public static Action1 create(WithdrawActivity activity, VerifyCodeDialog dialog, String option) {
        return new WithdrawCodeVerifiedAction(activity, dialog, option);
    }

    @Override
    public void call(Object data) {
        // Because of the cast, an emission that is neither a BaseResponse nor null throws
        // ClassCastException here, before onCodeVerified runs.
        activity.onCodeVerified(dialog, option, (BaseResponse) data);
    }

}
