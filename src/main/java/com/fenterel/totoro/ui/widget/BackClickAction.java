/*
 * Click action for the verification dialog's back link. It closes the dialog, then reopens the
 * phone verification prompt through PhoneVerifyUtil, reusing the dialog's token, phone number and
 * callback.
 */
package com.fenterel.totoro.ui.widget;

import com.fenterel.totoro.utils.PhoneVerifyUtil;

import rx.functions.Action1;

/**
 * Back link: closes the dialog without firing its dismiss listener, then hands over to
 * PhoneVerifyUtil.
 */
final class BackClickAction implements Action1 {
    private final VerifyCodeDialog owner;

    private BackClickAction(VerifyCodeDialog owner) {
        this.owner = owner;
    }

    public static Action1 create(VerifyCodeDialog owner) {
        return new BackClickAction(owner);
    }

    @Override
    public void call(Object clicked) {
        // The listener is cleared before dismiss so this hand-off is not treated as an ordinary
        // dismissal.
        owner.setOnDismissListener(null);
        owner.dismiss();

        // With a verify callback the prompt is reopened with that callback; without one the plain
        // message variant is shown.
        if (owner.verifyCallback != null) {

            PhoneVerifyUtil.showVerifyMessage(owner.getContext(), owner.tokenId, owner.phoneNumber, owner.verifyCallback);

        } else {

            PhoneVerifyUtil.showMessage(owner.getContext(), owner.tokenId, owner.phoneNumber);
        }
    }
}
