/*
 * Handles ChangePhoneDialog's next button by checking the entered text with PhoneValidator.
 */
package com.fenterel.totoro.ui.widget;

import com.fenterel.base.utils.PhoneValidator;
import com.fenterel.totoro.R;

import rx.functions.Action1;

final class PhoneSubmitAction implements Action1 {

    private final ChangePhoneDialog dialog;

    private PhoneSubmitAction(ChangePhoneDialog dialog) {
        this.dialog = dialog;
    }

    public static Action1 create(ChangePhoneDialog dialog) {
        return new PhoneSubmitAction(dialog);
    }

    @Override
    public void call(Object o) {
        String phone = dialog.phoneEdit.getText().toString();
        // A valid number goes to the dialog's listener, which must be set beforehand. Otherwise
        // the error text is set to the phone_number_error string.
        if (PhoneValidator.isValidPhone(phone)) {
            dialog.listener.onSubmit(phone);
        } else {
            dialog.errorText.setText(dialog.getContext().getResources().getString(R.string.phone_number_error));
        }
    }
}
