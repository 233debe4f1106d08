/*
 * Runs on the UI thread when the countdown reaches zero. It puts the resend prompt back in the
 * countdown text and replaces the gray waiting style that startCountDown set.
 */
package com.fenterel.totoro.ui.widget;

import com.fenterel.totoro.R;

final class RetryTextAction implements Runnable {
    private final VerifyCodeDialog owner;

    private RetryTextAction(VerifyCodeDialog owner) {
        this.owner = owner;
    }

    public static Runnable create(VerifyCodeDialog owner) {
        return new RetryTextAction(owner);
    }

    @Override
    public void run() {
        owner.countDownView.setText(owner.getContext().getString(R.string.retry_send_code_to));
        owner.countDownView.setTextAppearance(owner.getContext(), R.style.Text_Small_Black);
    }
}
