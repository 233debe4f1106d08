/*
 * Runs on the UI thread once per countdown tick and shows the shared remaining count in the verify
 * dialog's countdown text.
 */
package com.fenterel.totoro.ui.widget;

import com.fenterel.totoro.R;

final class CountDownTickAction implements Runnable {
    private final VerifyCodeDialog owner;

    private CountDownTickAction(VerifyCodeDialog owner) {
        this.owner = owner;
    }

    public static Runnable create(VerifyCodeDialog owner) {
        return new CountDownTickAction(owner);
    }

    @Override
    public void run() {
        // This is a post-decrement, so the text shows the current value and then the static
        // counter drops by one. For example, 60 is shown and the counter becomes 59.
        owner.countDownView.setText(owner.getContext().getString(R.string.wait_retry_send, VerifyCodeDialog.countDown--));
    }
}
