/*
 * Builds the two-step phone-change flow. showMessageFull opens a ChangePhoneDialog wired to
 * PhoneCodeCallback, and showPhoneChangeDialog opens the VerifyCodeDialog wired to
 * PhoneEditCallback once a code has been sent or is still valid. The three shorter show methods
 * only fix the listener, callback and voice-mode arguments of showMessageFull. pendingPhone is the
 * piece of state shared across the dialogs and their actions.
 */
package com.fenterel.totoro.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.ui.widget.ChangePhoneDialog;
import com.fenterel.totoro.ui.widget.VerifyCodeDialog;

/**
 * 修改手机号流程:
 * 首先弹出 {@link ChangePhoneDialog}, 输入完成手机号后, 调用解绑手机的
 * 接口, 成功之后弹出 {@link VerifyCodeDialog}, 输入验证码提交即可完成手机号的修改。 <br>
 */

public class PhoneVerifyUtil {

    /**
     * SendCodeResponseAction sets this after a code is sent and ModifyPhoneSuccessAction clears
     * it; PhoneCodeCallback reads it together with VerifyCodeDialog.countDown to skip resending.
     */
    public static String pendingPhone;

    /**
     * 绑定/修改手机号方法。适用于无回调，无特定操作的绑定/修改手机号功能。本方法将会完成所有手机号的接口请求
     *
     * @param oldPhone ： 原手机号, 新手机号与其相同时提示错误
     * @param phone    ： 设置手机号的默认手机号
     */
    public static void showMessage(Context context, String oldPhone, String phone) {
        // There are no listeners, no callback and no voice code, so PhoneEditCallback falls back
        // to updateMobile.
        showMessageFull(context, oldPhone, phone, null, null, null, false);
    }

    /**
     * @param phoneDialogListener 第一个dialog的dismiss回调
     * @param codeDialogListener  第二个dialog也就是验证码的dialog的dismiss回调
     */
    public static void showMessageWithListeners(Context context, String oldPhone, String phone,
                                                DialogInterface.OnDismissListener phoneDialogListener, DialogInterface.OnDismissListener codeDialogListener) {
        showMessageFull(context, oldPhone, phone, phoneDialogListener, codeDialogListener, null, false);
    }

    /**
     * 语音验证码
     */
    public static void showVerifyMessage(Context context, String oldPhone, String phone, VerifyCallback callback) {
        // Passes isVoiceCode as true, which also triggers the fetchSmsRemind request below when
        // phone is non-empty.
        showMessageFull(context, oldPhone, phone, null, null, callback, true);
    }

    public static void showMessageFull(Context context, String oldPhone, String phone,
                                       DialogInterface.OnDismissListener phoneDialogListener, DialogInterface.OnDismissListener codeDialogListener,
                                       @Nullable VerifyCallback callback, boolean isVoiceCode) {
        ChangePhoneDialog messageDialog = new ChangePhoneDialog(context);
        if (!TextUtils.isEmpty(phone)) {
            if (isVoiceCode) {
                // The reminder request is subscribed before the dialog is shown; its text reaches
                // the dialog's error line through SmsRemindAction.
                SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchSmsRemind(phone), SmsRemindAction.create(messageDialog));
            }
            messageDialog.setPhone(phone);
        }
        if (null != phoneDialogListener) {
            messageDialog.setOnDismissListener(phoneDialogListener);
        }
        // Back presses and outside taps do not close this dialog.
        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.setCancelable(false);
        // codeDialogListener goes to the second dialog; phoneDialogListener only ever belongs to
        // this first dialog.
        messageDialog.setListener(PhoneCodeCallback.create(messageDialog, context, oldPhone, codeDialogListener, callback, isVoiceCode));
        messageDialog.show();
    }

    /**
     * 掉起修改手机号对话框，此方法应该在修改手机号的请求发送验证码成功后在响应中掉起。{@link ChangePhoneDialog.OnPhoneSubmitListener} <br>
     *
     * @param listener ： dialog dismiss的回调
     * @param phone    设置手机号的默认手机号
     * @param callback ： 完成手机号编辑后的回调处理。如果本方法不传递本参数，将采取默认的处理方式。 <br>
     *                 默认调用{@link RemoteDataApi#updateMobile} <br>
     */
    public static void showPhoneChangeDialog(Context context, DialogInterface.OnDismissListener listener,
                                             String tokenId, String phone, VerifyCallback callback, boolean needApply) {
        VerifyCodeDialog codeDialog = new VerifyCodeDialog(context);
        if (null != listener) {
            codeDialog.setOnDismissListener(listener);
        }
        // Callers in this flow pass the old phone here, so the token id may be null or empty.
        codeDialog.setTokenId(tokenId);
        codeDialog.setCanceledOnTouchOutside(false);
        codeDialog.setCancelable(false);
        // A null callback makes PhoneEditCallback fall back to updateMobile with the typed code.
        codeDialog.setFinishEditListener(PhoneEditCallback.create(codeDialog, callback, phone));
        codeDialog.setPhoneNumber(phone);
        // Callers pass their isVoiceCode flag as needApply.
        codeDialog.setVoiceMode(needApply);
        // The callback is also given to the dialog itself and may be null here.
        codeDialog.setVerifyCallback(callback);
        codeDialog.show();
    }

    public interface VerifyCallback {
        /**
         * Called while the dialog still shows its loading state; the implementation decides when
         * to hide it, dismiss or show an error.
         */
        void onConfirm(final VerifyCodeDialog codeDialog, @NonNull String code, @NonNull String phone);
    }
}
