package com.fenterel.totoro.activity.mine;

import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.ui.widget.VerifyCodeDialog;

import rx.functions.Action1;

/**
 * Holds the dialog and both strings fixed at creation; each BaseResponse emission goes to
 * onMobileBound together with them, in the order activity, dialog, firstText, secondText, response.
 */
final class WithdrawFourTextAction
    implements Action1
{
    private final WithdrawActivity activity;
    private final VerifyCodeDialog dialog;
    private final String firstText;
    private final String secondText;

    private WithdrawFourTextAction(WithdrawActivity activity, VerifyCodeDialog dialog, String firstText, String secondText) {
        this.activity = activity;
        this.dialog = dialog;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    public static Action1 create(WithdrawActivity activity, VerifyCodeDialog dialog, String firstText, String secondText) {
        return new WithdrawFourTextAction(activity, dialog, firstText, secondText);
    }

    @Override
    public void call(Object data) {
        activity.onMobileBound(dialog, firstText, secondText, (BaseResponse) data);
    }

}
