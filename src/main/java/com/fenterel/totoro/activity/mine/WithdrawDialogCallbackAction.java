package com.fenterel.totoro.activity.mine;

import com.fenterel.totoro.ui.widget.VerifyCodeDialog;
import com.fenterel.totoro.utils.PhoneVerifyUtil;

/**
 * On confirm, puts the text captured at creation before the dialog and both entered strings, then
 * calls verifyCodeAndBindMobile.
 */
final class WithdrawDialogCallbackAction
    implements PhoneVerifyUtil.VerifyCallback
{
    private final WithdrawActivity activity;
    private final String text;

    private WithdrawDialogCallbackAction(WithdrawActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    public static PhoneVerifyUtil.VerifyCallback create(WithdrawActivity activity, String text) {
        return new WithdrawDialogCallbackAction(activity, text);
    }

    @Override
    public void onConfirm(VerifyCodeDialog dialog, String firstText, String secondText) {
        activity.verifyCodeAndBindMobile(secondText, dialog, text, firstText);
    }

}
