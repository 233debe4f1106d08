/*
 * Rx callback that captures the verification-code dialog, an option and a mobile number when a
 * request is subscribed. It hands them, together with each later answer, to WithdrawActivity's
 * onMobileBound, so the handler knows which dialog and number the answer belongs to.
 */
package com.fenterel.totoro.activity.mine;

import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.ui.widget.VerifyCodeDialog;

import rx.functions.Action1;

/**
 * Holds the dialog and both strings fixed at creation; each BaseResponse emission goes to
 * onMobileBound together with them, in the order activity, dialog, option, mobile, response.
 */
final class WithdrawMobileBoundAction
    implements Action1
{
    private final WithdrawActivity activity;
    private final VerifyCodeDialog dialog;
    private final String option;
    private final String mobile;

    private WithdrawMobileBoundAction(WithdrawActivity activity, VerifyCodeDialog dialog, String option, String mobile) {
        this.activity = activity;
        this.dialog = dialog;
        this.option = option;
        this.mobile = mobile;
    }

    public static Action1 create(WithdrawActivity activity, VerifyCodeDialog dialog, String option, String mobile) {
        return new WithdrawMobileBoundAction(activity, dialog, option, mobile);
    }

    @Override
    public void call(Object data) {
        // A null emission passes the cast and reaches onMobileBound as null; any other item that
        // is not a BaseResponse throws ClassCastException.
        activity.onMobileBound(dialog, option, mobile, (BaseResponse) data);
    }

}
