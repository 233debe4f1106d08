/*
 * Receives the finished code from the verify dialog's FourEditView. It either hands the code and
 * phone to a caller's VerifyCallback or, when none was given, sends updateMobile and lets
 * ModifyPhoneSuccessAction and ModifyPhoneErrorAction handle the result.
 */
package com.fenterel.totoro.utils;

import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.ui.view.FourEditView;
import com.fenterel.totoro.ui.widget.VerifyCodeDialog;

final class PhoneEditCallback implements FourEditView.FinishEditListener {

    private final VerifyCodeDialog dialog;
    private final PhoneVerifyUtil.VerifyCallback callback;
    private final String phone;

    private PhoneEditCallback(VerifyCodeDialog dialog, PhoneVerifyUtil.VerifyCallback callback, String phone) {
        this.dialog = dialog;
        this.callback = callback;
        this.phone = phone;
    }

    public static FourEditView.FinishEditListener create(VerifyCodeDialog dialog, PhoneVerifyUtil.VerifyCallback callback,
                                                         String phone) {
        return new PhoneEditCallback(dialog, callback, phone);
    }

    @Override
    public void onFinish(String code) {
        // Empty text clears any error left from an earlier attempt before the new one starts.
        dialog.showError("");//清空错误提示
        dialog.showLoading();
        if (null != callback) {
            // Nothing here ends the loading shown above, so the callback receives the dialog to
            // finish it.
            callback.onConfirm(dialog, code, phone);
        } else {
            //默认行为，直接修改手机号
            SubscriptionHelper.subscribeQuietlyOnError(RemoteDataApi.updateMobile(phone, code),
                    ModifyPhoneSuccessAction.create(dialog), ModifyPhoneErrorAction.create(dialog));
        }
    }
}
