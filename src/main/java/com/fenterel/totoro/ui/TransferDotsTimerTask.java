/*
 * Runs on the Timer thread and, while the TransferTextView's transferring flag is set, posts a
 * UI-thread step that adds one to three dots to the saved text or the default hint. The dot count
 * is kept on the text view, so it carries over from one tick to the next.
 */
package com.fenterel.totoro.ui;

import android.text.TextUtils;

import com.fenterel.totoro.R;

import org.androidannotations.api.UiThreadExecutor;

import java.util.TimerTask;

/**
 * Timer task for TransferTextView. run() executes on the Timer thread, so view changes are posted
 * to the UI thread.
 */
class TransferDotsTimerTask extends TimerTask {

    /**
     * transferring, dotCount and savedText are all read or changed through this view.
     */
    final TransferTextView textView;

    TransferDotsTimerTask(TransferTextView textView){

        this.textView = textView;

    }

    @Override
    public void run(){

        // Once transferring is cleared, further ticks post nothing.
        if (textView.transferring){

            // Cycles one to three trailing dots after the text or hint, on the UI thread.
            UiThreadExecutor.runTask("", TransferRunnable.create(this), 0);

        }

    }

    /** Shows the next dot count (one to three) after the text or hint; call on the UI thread. */
    void showNextDots() {
        // Dots are built from the count before it advances: a count of 3 shows "..." and resets to
        // 1, so the next tick shows ".".
        String dots = "";
        for (int i = 0; i < textView.dotCount; i++) {
            dots = dots + ".";
        }
        if (textView.dotCount < 3) {
            textView.dotCount++;
        } else {
            textView.dotCount = 1;
        }
        // With no saved text the hint carries the dots; otherwise the text does.
        if (TextUtils.isEmpty(textView.savedText)) {
            textView.setHint(textView.getResources().getString(R.string.submit_audio_default_transfer) + dots);
        } else {
            textView.setText(textView.savedText + dots);
        }
        // Keeps the cursor at the end of the dotted text.
        textView.setSelection(textView.getText().toString().length());
    }
}
