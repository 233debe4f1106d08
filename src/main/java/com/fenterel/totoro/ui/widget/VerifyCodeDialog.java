/*
 * Shows a non-cancelable dialog for entering a verification code sent to a phone number, with a
 * countdown before another code can be requested. Showing it starts a one-second Timer whose task
 * runs off the UI thread and posts the tick, reveal and retry actions to the UI thread. The
 * remaining seconds are kept in a static counter shared by every instance, so a reopened dialog
 * can carry on an unfinished countdown. The package-visible fields are read by the click and timer
 * actions in this package, and dismiss stops the timers.
 */
package com.fenterel.totoro.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.ui.view.FourEditView;
import com.fenterel.totoro.utils.PhoneVerifyUtil;
import com.fenterel.ui.util.ClickBinder;
import com.fenterel.ui.view.dialog.BaseViewDialog;

import org.androidannotations.api.UiThreadExecutor;

import java.util.Timer;
import java.util.TimerTask;

public class VerifyCodeDialog extends BaseViewDialog {

    private View contentView;

    private FourEditView codeInput;

    TextView countDownView;
    TextView notReceivedView;
    private TextView errorView;
    private TextView sendNumView;
    private TextView backView;
    private ImageView closeView;
    private TextView loadingView;
    private RelativeLayout loadingLayout;

    /**
     * Static and shared by all instances. Setting it to null makes a running timer stop itself on
     * its next tick.
     */
    public static Integer countDown = 60;

    String tokenId;
    /**
     * When true, SendCodeAction and VoiceVerifyAction call the withdraw variants of their
     * endpoints.
     */
    boolean voiceMode = false;

    /**
     * Replaced on each startCountDown call, and set to null when the count reaches zero or the
     * dialog is dismissed.
     */
    Timer countDownTimer;

    String phoneNumber;

    private Timer retryTimer;

    PhoneVerifyUtil.VerifyCallback verifyCallback;

    /**
     * Decides whether showError and hideLoading make the back view visible again.
     */
    private boolean backEnabled = true;

    public VerifyCodeDialog(Context context) {
        super(context);

        initViews();
        bindVoiceVerify();
    }

    private void bindVoiceVerify() {

        // Tapping the not-received link opens the voice-code prompt.
        ClickBinder.bind(notReceivedView, VoiceVerifyAction.create(this));
    }

    private void initViews() {

        contentView = LayoutInflater.from(getContext()).inflate(R.layout.widget_verify_code_dialog, null);

        countDownView = (TextView)contentView.findViewById(R.id.count_down_tv);
        notReceivedView = (TextView)contentView.findViewById(R.id.not_received_tv);

        codeInput = (FourEditView)contentView.findViewById(R.id.code_et);

        errorView = (TextView)contentView.findViewById(R.id.error_tv);

        sendNumView = (TextView)contentView.findViewById(R.id.send_num_tv);

        backView = (TextView)contentView.findViewById(R.id.back_tv);
        closeView = (ImageView) contentView.findViewById(R.id.close_iv);

        loadingView = (TextView)contentView.findViewById(R.id.loading_tv);

        loadingLayout = (RelativeLayout)contentView.findViewById(R.id.loading_rl);

        // Stays hidden until the count reaches 30, or until a reopened dialog carries on from 30
        // or less.
        notReceivedView.setVisibility(View.GONE);

        // Tapping the countdown text asks for a new code; the timer task turns its clickability
        // off while counting and back on at zero.
        ClickBinder.bind(countDownView, SendCodeAction.create(this));
        ClickBinder.bind(backView, BackClickAction.create(this));
        ClickBinder.bind(closeView, SendSmsAction.create(this));

        // The back key and outside touches do not cancel this dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected View getContentView() {

        return contentView;
    }

    public void setFinishEditListener(FourEditView.FinishEditListener finishEditListener) {

        codeInput.setFinishEditListener(finishEditListener);
    }

    public void clearCode() {

        codeInput.clearAll();
    }

    public void setPhoneNumber(String phoneNumber) {

        this.phoneNumber = phoneNumber;
        // The number is also placed into the send-to line through a format string.
        sendNumView.setText(getContext().getString(R.string.send_code_to, phoneNumber));
    }

    public void showError(String message) {

        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);

        if (backEnabled) {

            backView.setVisibility(View.VISIBLE);
        }

        // An error also ends any loading state shown by showLoading.
        hideLoading();
    }

    public void setTokenId(String tokenId) {

        this.tokenId = tokenId;
    }

    public void setVoiceMode(boolean voiceMode) {

        this.voiceMode = voiceMode;
    }

    @Override
    public void show() {

        super.show();

        // A count above 30, or none yet, means the reveal point was never reached, so the count
        // restarts from 60 with the link hidden. A count of 30 or less is resumed with the link
        // shown; for example, reopening at 25 carries on from 25, and reopening at 0 shows the
        // retry text on the first tick.
        if (countDown == null || countDown > 30) {

            countDown = 60;
            notReceivedView.setVisibility(View.GONE);

        } else {

            notReceivedView.setVisibility(View.VISIBLE);
        }

        startCountDown();
    }

    final void startCountDown() {

        // Any earlier Timer is cancelled first, so this dialog never runs two tasks against the
        // shared counter.
        if (countDownTimer == null) {
            countDownTimer = new Timer();

        } else {

            countDownTimer.purge();
            countDownTimer.cancel();
            countDownTimer = new Timer();
        }

        // The gray style marks the waiting state; RetryTextAction sets a different style when the
        // count reaches zero.
        countDownView.setTextAppearance(getContext(), R.style.Text_Minimum_Gray);

        // With a delay of 0 and a period of 1000 ms, the first tick runs immediately and then once
        // per second.
        countDownTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                if (countDown == null) {

                    if (countDownTimer != null) {

                        countDownTimer.cancel();;
                        countDownTimer.purge();
                        countDownTimer = null;
                    }

                } else {

                    // At zero the retry text is posted and the timer stops itself. The count stays
                    // at 0 until show or a successful resend resets it to 60.
                    if (countDown == 0) {

                        UiThreadExecutor.runTask("", RetryTextAction.create(VerifyCodeDialog.this), 0L);
                        countDownTimer.purge();
                        countDownTimer.cancel();
                        countDownTimer = null;
                        countDownView.setClickable(true);

                    } else {

                        // Starting from 60, the count reaches 30 after about 30 ticks, and the
                        // not-received link is revealed.
                        if (countDown == 30) {

                            UiThreadExecutor.runTask("", ShowResendAction.create(VerifyCodeDialog.this), 0L);
                        }

                        // The decrement happens inside the posted action on the UI thread, not on
                        // this timer thread.
                        UiThreadExecutor.runTask("", CountDownTickAction.create(VerifyCodeDialog.this), 0L);
                        countDownView.setClickable(false);
                    }
                }
            }
        }, 0, 1000);
    }

    public void showLoading() {

        // The back and error views are hidden while the loading overlay is visible.
        backView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    public void hideLoading() {

        if (backEnabled) {

            backView.setVisibility(View.VISIBLE);
        }

        loadingLayout.setVisibility(View.GONE);
    }

    public void setVerifyCallback(PhoneVerifyUtil.VerifyCallback verifyCallback) {

        this.verifyCallback = verifyCallback;
    }

    public void setBackEnabled(boolean backEnabled) {

        this.backEnabled = backEnabled;
        // The back view is hidden at once even when enabling it; it comes back only through
        // showError or hideLoading.
        backView.setVisibility(View.GONE);
    }

    @Override
    public void dismiss() {

        // The static count is left as it is, so a later show can resume it.
        super.dismiss();

        if (countDownTimer != null) {

            countDownTimer.purge();
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (retryTimer != null) {

            retryTimer.purge();
            retryTimer.cancel();
            retryTimer = null;
        }
    }
}
