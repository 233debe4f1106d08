/*
 * Runs on the UI thread when the countdown reaches 30 and shows the not-received link, which opens
 * the voice-code prompt.
 */
package com.fenterel.totoro.ui.widget;

import android.view.View;

final class ShowResendAction implements Runnable {
    private final VerifyCodeDialog owner;

    private ShowResendAction(VerifyCodeDialog owner) {
        this.owner = owner;
    }

    public static Runnable create(VerifyCodeDialog owner) {
        return new ShowResendAction(owner);
    }

    @Override
    public void run() {
        owner.notReceivedView.setVisibility(View.VISIBLE);
    }
}
