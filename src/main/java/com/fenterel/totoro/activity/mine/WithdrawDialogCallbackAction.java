package com.fenterel.totoro.activity.mine;

import com.fenterel.totoro.ui.widget.VerifyCodeDialog;
import com.fenterel.totoro.utils.PhoneVerifyUtil;

/**
 * On confirm, calls verifyCodeAndBindMobile with the entered phone, the dialog, the option captured
 * at creation and the entered code.
 */
final class WithdrawDialogCallbackAction
    implements PhoneVerifyUtil.VerifyCallback
{
    private final WithdrawActivity activity;
    private final String option;

    private WithdrawDialogCallbackAction(WithdrawActivity activity, String option) {
        this.activity = activity;
        this.option = option;
    }

    public static PhoneVerifyUtil.VerifyCallback create(WithdrawActivity activity, String option) {
        return new WithdrawDialogCallbackAction(activity, option);
    }

    @Override
    public void onConfirm(VerifyCodeDialog dialog, String code, String phone) {
        activity.verifyCodeAndBindMobile(phone, dialog, option, code);
    }

}
