/*
 * Handles the server reply to a voice-code request made by VoiceVerifyAction. A successful reply
 * restarts the verify dialog's countdown with the not-received link hidden. Any other reply shows
 * an error in the dialog.
 */
package com.fenterel.totoro.ui.widget;

import android.view.View;

import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.utils.ResponseUtils;

import rx.functions.Action1;

final class SendCodeResponseAction implements Action1 {
    private final VerifyCodeDialog owner;

    private SendCodeResponseAction(VerifyCodeDialog owner) {
        this.owner = owner;
    }

    public static Action1 create(VerifyCodeDialog owner) {
        return new SendCodeResponseAction(owner);
    }

    @Override
    public void call(Object result) {
        final BaseResponse response = (BaseResponse) result;

        if (ResponseUtils.isSuccess(response)) {

            // The counter is static, so it must be reset before startCountDown, because the
            // timer's first tick reads it at once.
            VerifyCodeDialog.countDown = 60;
            owner.notReceivedView.setVisibility(View.GONE);
            owner.startCountDown();

        } else {

            // A null response gives a null message, so the error view becomes visible with empty
            // text.
            owner.showError(response != null ? response.message : null);
        }
    }
}
