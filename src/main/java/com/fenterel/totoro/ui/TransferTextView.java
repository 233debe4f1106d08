/*
 * Shows a transfer in progress in an edit field. startTransfer saves the current text and starts a
 * Timer that runs TransferDotsTimerTask at once and then every 500 ms. stopTransfer cancels that
 * timer, clears the hint and puts the saved text back.
 */
package com.fenterel.totoro.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import java.util.Timer;

/**
 * EditText that animates trailing dots during a transfer. The fields are package-private because
 * TransferDotsTimerTask reads and updates them.
 */
public class TransferTextView extends AppCompatEditText{

    private Timer timer;
    boolean transferring = false;
    int dotCount = 1;
    String savedText;

    public TransferTextView(Context context) {
        super(context);
    }

    public TransferTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransferTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A second call during a transfer overwrites savedText with the field's current content but
     * does not start a second timer.
     */
    public void startTransfer(){

        transferring = true;

        savedText = getText().toString();

        if (timer == null){
            startTimer();
        }
    }

    public void stopTransfer(){

        // Does nothing unless a transfer is running, so the saved text is restored only once.
        if (transferring){
            transferring = false;
            setHint(null);
            setText(savedText);
            if (timer != null){
                // cancel stops further runs and purge drops the cancelled task. A cancelled Timer
                // cannot schedule again, so it is set to null and the next startTransfer creates a
                // new one.
                timer.cancel();
                timer.purge();
                timer = null;
            }
        }
    }

    private void startTimer(){

        timer = new Timer();
        timer.schedule(new TransferDotsTimerTask(this), 0, 500);

    }

    /**
     * Ends any transfer when the view leaves the window, so the timer thread does not keep
     * running.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTransfer();
    }
}
