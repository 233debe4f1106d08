/*
 * Handles a tap on the verify dialog's countdown text by asking the server to send a new code to
 * the dialog's phone number. The request is subscribed through SubscriptionHelper, so the tap
 * itself returns right away.
 */
package com.fenterel.totoro.ui.widget;

import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;

import rx.functions.Action1;

final class SendCodeAction implements Action1 {
    private final VerifyCodeDialog owner;

    private SendCodeAction(VerifyCodeDialog owner) {
        this.owner = owner;
    }

    public static Action1 create(VerifyCodeDialog owner) {
        return new SendCodeAction(owner);
    }

    @Override
    public void call(Object clicked) {
        // Which endpoint is used depends on voiceMode. A successful response restarts the
        // countdown through ResendResponseAction.
        SubscriptionHelper.subscribeSimple(owner.voiceMode?
                RemoteDataApi.sendWithdrawSms(owner.phoneNumber):
                RemoteDataApi.sendSms(owner.phoneNumber), ResendResponseAction.create(owner));
    }
}
