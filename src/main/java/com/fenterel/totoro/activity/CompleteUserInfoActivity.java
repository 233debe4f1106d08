/*
 * Collects a phone number, an SMS code and, when needsExtraInfo is true, an invite code, then
 * submits them with wxInfoId and wxUnionId through RemoteDataApi.withdraw. sendAuthCode validates
 * the number, requests the SMS and, on success, starts a 60-second countdown on the send button.
 * The send time is kept in a static field, so a new instance can resume the remaining time in
 * restoreViews. A successful submit finishes the activity and opens the success page; server
 * errors are shown as a message dialog.
 */
package com.fenterel.totoro.activity;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenterel.base.utils.PhoneValidator;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseAnnoActovity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.fragment.detail.SuccessWithdrawFragment;
import com.fenterel.totoro.utils.FragmentNavigator;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.util.DialogUtils;

import rx.functions.Action1;

/**
 * 完善用户信息<br/>
 * 1）手机号<br/>
 * 2）验证码<br/>
 * 3）邀请码<br/>
 */
public class CompleteUserInfoActivity extends BaseAnnoActovity {
    /**
     * Uptime in milliseconds of the last successful code request, shared by all instances. It is 0
     * until a request succeeds.
     */
    private static long lastCodeSentTime = 0;

    EditText phoneEditText;
    EditText authCodeEditText;
    EditText inviteCodeEditText;
    TextView sendCodeButton;
    View firstHiddenView;
    View secondHiddenView;
    View thirdHiddenView;

    /**
     * Must be set before restoreState or submitUserInfo run, because both unbox it.
     */
    Boolean needsExtraInfo;
    Long wxInfoId;
    Long wxUnionId;
    String presetPhone;

    void restoreState() {
        restoreViews();
    }

    private void restoreViews() {
        if (presetPhone != null) {
            phoneEditText.setText(presetPhone);
        }
        if (SystemClock.uptimeMillis() - lastCodeSentTime < 60 * 1000) {
            // Resumes with the remaining whole seconds. For example, 25,400 ms since sending gives
            // 60 - 25 = 35, and the button then shows 34 down to 0.
            startCountdown(Math.round(60 - (SystemClock.uptimeMillis() - lastCodeSentTime) / 1000));
        }
        // Without extra info, the three optional rows are hidden, matching submitUserInfo sending
        // a null invite code.
        if (!needsExtraInfo) {
            firstHiddenView.setVisibility(View.GONE);
            secondHiddenView.setVisibility(View.GONE);
            thirdHiddenView.setVisibility(View.GONE);
        }
    }

    void sendAuthCode() {
        final String telephone = phoneEditText.getText().toString();

        if (!PhoneValidator.isValidPhoneNumber(telephone)) {
            ToastUtils.showText(getString(R.string.phone_number_invalid_hint));
        } else {
            SubscriptionHelper.request(this, RemoteDataApi.sendWithdrawSms(telephone).map(sent -> (BaseResponse<Void>) sent), new Action1<BaseResponse<Void>>() {
                @Override
                public void call(BaseResponse<Void> response) {
                    handleCodeResponse(response);
                }

                public void handleCodeResponse(BaseResponse<Void> response) {
                    if (ResponseUtils.isSuccess(response)) {
                        // The time is recorded only on success, so a failed request does not block
                        // a new one.
                        lastCodeSentTime = SystemClock.uptimeMillis();
                        startCountdown(60);
                    } else {
                        DialogUtils.showMessage(CompleteUserInfoActivity.this, response.message);
                    }
                }
            });
        }
    }

    void submitUserInfo() {
        final String telephone = phoneEditText.getText().toString();
        final String authCode = authCodeEditText.getText().toString();
        // Stays null when needsExtraInfo is false, so no invite code is sent.
        String inviteCode = null;
        if (needsExtraInfo) {
            inviteCode = inviteCodeEditText.getText().toString();
        }

        if (!PhoneValidator.isValidPhoneNumber(telephone)) {
            ToastUtils.showText(getString(R.string.phone_number_invalid_hint));
        } else if (TextUtils.isEmpty(authCode)) {
            ToastUtils.showText(getString(R.string.auth_number_invalid_hint));
        } else {
            SubscriptionHelper.request(this, RemoteDataApi.withdraw(wxInfoId, wxUnionId, telephone, authCode,
                    inviteCode, null, null, null), new Action1<BaseResponse<Void>>() {
                @Override
                public void call(BaseResponse<Void> response) {
                    handleSubmitResponse(response);
                }

                public void handleSubmitResponse(BaseResponse<Void> response) {
                    if (ResponseUtils.isSuccess(response)) {
                        // The form is closed and the success page is opened in its place.
                        finish();
                        FragmentNavigator.openFragment(CompleteUserInfoActivity.this, new SuccessWithdrawFragment());
                    } else {
                        DialogUtils.showMessage(CompleteUserInfoActivity.this, response.message);
                    }
                }
            });
        }
    }

    private void startCountdown(int initialCount) {
        sendCodeButton.setEnabled(false);

        // NOTE: an array is used which is a mutable variable
        final int[] counter = new int[] {initialCount};
        // The first run comes right away and already decrements, so startCountdown(60) shows 59
        // down to 0, one step per second. On the next step it restores the label and re-enables
        // the button.
        sendCodeButton.post(new Runnable() {
            @Override
            public void run() {
                counter[0]--;
                if (counter[0] < 0) {
                    sendCodeButton.setText(R.string.dialog_get_auth_code);
                    sendCodeButton.setEnabled(true);
                } else {
                    sendCodeButton.setText(getString(R.string.phone_sending_check_code_message, counter[0]));
                    sendCodeButton.postDelayed(this, 1000L);
                }
            }
        });
    }
}
