/*
 * Handles errors from the default update-mobile request in PhoneEditCallback. It only ends the
 * verify dialog's loading state, showing no message and leaving the typed code and the dialog in
 * place.
 */
package com.fenterel.totoro.utils;

import com.fenterel.totoro.ui.widget.VerifyCodeDialog;

import rx.functions.Action1;

final class ModifyPhoneErrorAction implements Action1 {

    private final VerifyCodeDialog dialog;

    private ModifyPhoneErrorAction(VerifyCodeDialog dialog) {
        this.dialog = dialog;
    }

    public static Action1 create(VerifyCodeDialog dialog) {
        return new ModifyPhoneErrorAction(dialog);
    }

    @Override
    public void call(Object o) {
        dialog.hideLoading();
    }
}
