/*
 * Handles the send-code response for PhoneCodeCallback, ending loading and re-enabling Next in
 * either case. On an OK response it closes the phone-entry dialog, resets the shared countdown to
 * 60 and opens the verify-code dialog. Otherwise it shows the server message so the user can
 * resubmit.
 */
package com.fenterel.totoro.utils;

import android.content.Context;
import android.content.DialogInterface;

import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.ui.widget.ChangePhoneDialog;
import com.fenterel.totoro.ui.widget.VerifyCodeDialog;

import rx.functions.Action1;

final class SendCodeResponseAction implements Action1 {

    private final ChangePhoneDialog dialog;
    private final Context context;
    private final DialogInterface.OnDismissListener dismissListener;
    /**
     * Holds the old phone passed in by PhoneCodeCallback; newPhone is the number the code was sent
     * to.
     */
    private final String phone;
    private final String newPhone;
    private final PhoneVerifyUtil.VerifyCallback callback;
    private final boolean isVoiceCode;

    private SendCodeResponseAction(ChangePhoneDialog dialog, Context context, DialogInterface.OnDismissListener dismissListener,
                                   String phone, String newPhone, PhoneVerifyUtil.VerifyCallback callback, boolean isVoiceCode) {
        this.dialog = dialog;
        this.context = context;
        this.dismissListener = dismissListener;
        this.phone = phone;
        this.newPhone = newPhone;
        this.callback = callback;
        this.isVoiceCode = isVoiceCode;
    }

    public static Action1 create(ChangePhoneDialog dialog, Context context, DialogInterface.OnDismissListener dismissListener,
                                 String phone, String newPhone, PhoneVerifyUtil.VerifyCallback callback, boolean isVoiceCode) {
        return new SendCodeResponseAction(dialog, context, dismissListener, phone, newPhone, callback, isVoiceCode);
    }

    @Override
    public void call(Object o) {
        BaseResponse response = (BaseResponse) o;
        dialog.hideLoading();
        dialog.setNextEnabled(true);
        if (ResponseUtils.checkResponseOk(response)) {
            // Clearing the listener first keeps the first dialog's dismiss listener from firing on
            // this dismiss.
            dialog.setOnDismissListener(null);//不需要回调
            dialog.dismiss();
            //新手机号回调成功，弹出CAPTCHA弹出窗以供用户输入验证码
            VerifyCodeDialog.countDown = 60;//重置倒计时
            PhoneVerifyUtil.showPhoneChangeDialog(context, dismissListener, phone, newPhone, callback, isVoiceCode);
            // This is recorded only after success, so while the count is non-zero a resubmit of
            // newPhone reopens the dialog without another request.
            PhoneVerifyUtil.pendingPhone = newPhone;
        } else {
            // A null response shows a null message instead of throwing.
            dialog.showError(response != null ? response.message : null);
        }
    }
}
