package com.fenterel.totoro.ui.widget;

import com.fenterel.totoro.R;

/**
 * Posted to the UI thread when the countdown reaches 0. It turns the countdown text into a resend
 * prompt with a darker style.
 */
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
        final VerifyCodeDialog this_ = owner;

        this_.countDownView.setText(this_.getContext().getString(R.string.retry_send_code_to));
        this_.countDownView.setTextAppearance(this_.getContext(), R.style.Text_Small_Black);
    }
}
