/*
 * Carries the phone, dialog and option chosen when the code dialog was built and joins them with
 * the code the four-field widget produces, so WithdrawActivity can verify that code in one call.
 */
package com.fenterel.totoro.activity.mine;

import com.fenterel.totoro.ui.view.FourEditView;
import com.fenterel.totoro.ui.widget.VerifyCodeDialog;

/**
 * The argument order at verifyCode is phone, dialog, option, then the finished input, the code,
 * which comes last.
 */
final class WithdrawEditListener
    implements FourEditView.FinishEditListener
{
    private final WithdrawActivity activity;
    /**
     * Fixed at creation: if the activity later holds a different number, this listener still sends
     * the one it was given.
     */
    private final String phone;
    private final VerifyCodeDialog dialog;
    private final String option;

    private WithdrawEditListener(WithdrawActivity activity, String phone, VerifyCodeDialog dialog, String option) {
        this.activity = activity;
        this.phone = phone;
        this.dialog = dialog;
        this.option = option;
    }

    public static FourEditView.FinishEditListener create(WithdrawActivity activity, String phone, VerifyCodeDialog dialog, String option) {
        return new WithdrawEditListener(activity, phone, dialog, option);
    }

    @Override
    public void onFinish(String code) {
        activity.verifyCode(phone, dialog, option, code);
    }

}
