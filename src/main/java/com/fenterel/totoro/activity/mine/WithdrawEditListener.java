package com.fenterel.totoro.activity.mine;

import com.fenterel.totoro.ui.view.FourEditView;
import com.fenterel.totoro.ui.widget.VerifyCodeDialog;

/**
 * The argument order at verifyCode is text, dialog, secondText, then the finished input, which
 * comes last even though it is named firstText.
 */
final class WithdrawEditListener
    implements FourEditView.FinishEditListener
{
    private final WithdrawActivity activity;
    private final String text;
    private final VerifyCodeDialog dialog;
    private final String secondText;

    private WithdrawEditListener(WithdrawActivity activity, String text, VerifyCodeDialog dialog, String secondText) {
        this.activity = activity;
        this.text = text;
        this.dialog = dialog;
        this.secondText = secondText;
    }

    public static FourEditView.FinishEditListener create(WithdrawActivity activity, String text, VerifyCodeDialog dialog, String secondText) {
        return new WithdrawEditListener(activity, text, dialog, secondText);
    }

    @Override
    public void onFinish(String firstText) {
        activity.verifyCode(text, dialog, secondText, firstText);
    }

}
