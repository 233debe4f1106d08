package com.fenterel.totoro.ui.widget;

import com.fenterel.totoro.utils.PhoneVerifyUtil;

import rx.functions.Action1;

/**
 * Back link: closes the dialog without firing its dismiss listener, then hands over to
 * PhoneVerifyUtil.
 */
final class ConfirmDismissAction implements Action1 {
    private final VerifyCodeDialog owner;

    private ConfirmDismissAction(VerifyCodeDialog owner) {
        this.owner = owner;
    }

    public static Action1 create(VerifyCodeDialog owner) {
        return new ConfirmDismissAction(owner);
    }

    @Override
    public void call(Object it) {
        final VerifyCodeDialog this_ = owner;

        // The listener is cleared before dismiss so this hand-off is not treated as an ordinary
        // dismissal.
        this_.setOnDismissListener(null);
        this_.dismiss();

        if (this_.verifyCallback != null) {

            PhoneVerifyUtil.showVerifyMessage(this_.getContext(), this_.tokenId, this_.phoneNumber, this_.verifyCallback);

        } else {

            PhoneVerifyUtil.showMessage(this_.getContext(), this_.tokenId, this_.phoneNumber);
        }
    }
}
