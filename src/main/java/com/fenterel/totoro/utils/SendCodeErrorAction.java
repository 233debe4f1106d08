package com.fenterel.totoro.utils;

import com.fenterel.totoro.ui.widget.ChangePhoneDialog;

import rx.functions.Action1;

/**
 * On send failure only loading ends; Next stays disabled, since only the response path re-enables
 * it.
 */
final class SendCodeErrorAction implements Action1 {

    private final ChangePhoneDialog dialog;

    private SendCodeErrorAction(ChangePhoneDialog dialog) {
        this.dialog = dialog;
    }

    public static Action1 create(ChangePhoneDialog dialog) {
        return new SendCodeErrorAction(dialog);
    }

    @Override
    public void call(Object o) {
        dialog.hideLoading();
    }
}
