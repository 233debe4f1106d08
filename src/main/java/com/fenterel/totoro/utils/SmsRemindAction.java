/*
 * Shows the reminder text returned by fetchSmsRemind in the phone-entry dialog's error line.
 */
package com.fenterel.totoro.utils;

import android.text.TextUtils;

import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.SmsRemind;
import com.fenterel.totoro.ui.widget.ChangePhoneDialog;

import rx.functions.Action1;

final class SmsRemindAction implements Action1 {

    private final ChangePhoneDialog dialog;

    private SmsRemindAction(ChangePhoneDialog dialog) {
        this.dialog = dialog;
    }

    public static Action1 create(ChangePhoneDialog dialog) {
        return new SmsRemindAction(dialog);
    }

    @Override
    public void call(Object o) {
        BaseResponse response = (BaseResponse) o;
        // The result is cast to SmsRemind; a failed response or an empty desc leaves the dialog
        // unchanged.
        if (ResponseUtils.isSuccess(response) && !TextUtils.isEmpty(((SmsRemind) response.result).desc)) {
            dialog.showError(((SmsRemind) response.result).desc);
        }
    }
}
