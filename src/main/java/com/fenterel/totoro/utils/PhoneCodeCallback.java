/*
 * Handles the number submitted in ChangePhoneDialog with one of three outcomes. It shows an error
 * when the number equals the current phone, reopens the verify-code dialog when the same number
 * already has a running countdown, and otherwise sends a code request. The request uses
 * sendWithdrawSms when isVoiceCode is true and sendSms otherwise, and passes its result to
 * SendCodeResponseAction or SendCodeErrorAction, which carry the same dialog, listener and
 * callback forward. Shared state is the static PhoneVerifyUtil.pendingPhone and
 * VerifyCodeDialog.countDown.
 */
package com.fenterel.totoro.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.ui.widget.ChangePhoneDialog;
import com.fenterel.totoro.ui.widget.VerifyCodeDialog;

final class PhoneCodeCallback implements ChangePhoneDialog.OnPhoneSubmitListener {

    private final ChangePhoneDialog dialog;
    private final Context context;
    /**
     * Null or empty disables the same-number check; the value is also passed on as the verify
     * dialog's token id.
     */
    private final String oldPhone;
    /**
     * This listener is not attached to this dialog; it is passed to the verify-code dialog opened
     * later.
     */
    private final DialogInterface.OnDismissListener dismissListener;
    private final PhoneVerifyUtil.VerifyCallback verifyCallback;
    private final boolean isVoiceCode;

    private PhoneCodeCallback(ChangePhoneDialog dialog, Context context, String oldPhone,
                              DialogInterface.OnDismissListener dismissListener,
                              PhoneVerifyUtil.VerifyCallback verifyCallback, boolean isVoiceCode) {
        this.dialog = dialog;
        this.context = context;
        this.oldPhone = oldPhone;
        this.dismissListener = dismissListener;
        this.verifyCallback = verifyCallback;
        this.isVoiceCode = isVoiceCode;
    }

    public static ChangePhoneDialog.OnPhoneSubmitListener create(ChangePhoneDialog dialog, Context context,
                                                                 String oldPhone, DialogInterface.OnDismissListener dismissListener,
                                                                 PhoneVerifyUtil.VerifyCallback verifyCallback, boolean isVoiceCode) {
        return new PhoneCodeCallback(dialog, context, oldPhone, dismissListener, verifyCallback, isVoiceCode);
    }

    @Override
    public void onSubmit(String phone) {
        // Loading and the disabled Next button stay on in the first two branches; only the request
        // branch's response and error actions re-enable Next.
        dialog.showLoading(context.getString(R.string.verify_phone_loading));
        dialog.setNextEnabled(false);
        // Submitting exactly oldPhone only shows the same-number error, and no request is sent.
        if (!TextUtils.isEmpty(oldPhone) && phone.equals(oldPhone)) {
            //判断是否与原手机号相同，相同提示用户
            dialog.showError(context.getResources().getString(R.string.phone_num_same_to));
        } else if (!TextUtils.isEmpty(PhoneVerifyUtil.pendingPhone) && PhoneVerifyUtil.pendingPhone.equals(phone) &&
                VerifyCodeDialog.countDown != null && VerifyCodeDialog.countDown != 0) {
            //如果本次的手机号码曾经已经弹出过验证码弹框且没超时过，直接弹出验证码弹框
            dialog.setOnDismissListener(null);//不需要回调
            // The listener was cleared just before, so this dismiss does not fire the first
            // dialog's listener while the flow moves on.
            dialog.dismiss();
            // With pendingPhone equal to this number and countDown at, say, 45, code entry reopens
            // without a request; with countDown 0 or null, the else branch sends a new one.
            PhoneVerifyUtil.showPhoneChangeDialog(context, dismissListener, oldPhone, phone, verifyCallback, isVoiceCode);
        } else {
            //发送验证码请求，成功后发送回调，弹出验证码输入弹窗
            SubscriptionHelper.subscribeQuietlyOnError(isVoiceCode ?
                            RemoteDataApi.sendWithdrawSms(phone) :
                            RemoteDataApi.sendSms(phone),
                    SendCodeResponseAction.create(dialog, context, dismissListener, oldPhone, phone, verifyCallback, isVoiceCode),
                    SendCodeErrorAction.create(dialog));
        }
    }
}
