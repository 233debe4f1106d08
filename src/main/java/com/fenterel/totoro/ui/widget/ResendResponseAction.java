/*
 * Raw Action1 that casts each emitted item to BaseResponse, so an item of any other type throws
 * ClassCastException. When ResponseUtils accepts the response, it restarts the owner's countdown.
 */
package com.fenterel.totoro.ui.widget;

import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.utils.ResponseUtils;

import rx.functions.Action1;

/**
 * Handles the response to a resend from the countdown text. Only an ok response resets the
 * countdown to 60, and other responses are ignored.
 */
final class ResendResponseAction implements Action1 {
    private final VerifyCodeDialog owner;

    private ResendResponseAction(VerifyCodeDialog owner) {
        this.owner = owner;
    }

    public static Action1 create(VerifyCodeDialog owner) {
        return new ResendResponseAction(owner);
    }

    @Override
    public void call(Object result) {
        final BaseResponse response = (BaseResponse) result;

        if (ResponseUtils.checkResponseOk(response)) {

            // The static VerifyCodeDialog.countDown is set before startCountDown is called.
            // Because it is static, every VerifyCodeDialog instance shares the value.
            VerifyCodeDialog.countDown = 60;
            owner.startCountDown();
        }
    }
}
