package com.fenterel.totoro.utils;

import com.fenterel.totoro.ui.widget.ChangePhoneDialog;

import rx.functions.Action1;

/**
 * On send failure loading ends and Next is enabled again, so the code can be asked for again.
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
        dialog.setNextEnabled(true);
    }
}
