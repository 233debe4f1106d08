/*
 * Collects a phone number, an SMS code and optionally a WeChat account, then submits a withdrawal.
 * init shows the passed mobile, resumes any countdown left from a send in the last 60 seconds, and
 * hides the WeChat fields when needCheckWechat is false. sendAuthCode validates the number and
 * requests a withdrawal SMS; on success it records lastSendTime and locks the button for 60
 * seconds. submitInfo validates both inputs and calls withdraw, opening SuccessWithdrawFragment on
 * success. Send and submit outcomes are reported to AnalyticsUtils.
 */
package com.fenterel.totoro.activity.mine;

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
import com.fenterel.totoro.utils.AnalyticsUtils;
import com.fenterel.totoro.utils.FragmentNavigator;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.util.DialogUtils;

import rx.functions.Action1;

public class CompleteUserInfoActivity extends BaseAnnoActovity {

    EditText phoneInput;

    EditText authCodeInput;

    EditText wechatInput;

    TextView authCodeButton;

    View divider;

    View wechatLayout;

    View wechatGuide;

    String title;

    String withdrawWechatHint;

    String wxLabel;

    Boolean needCheckWechat;

    Long amount;

    Long redPacketId;

    String mobile;

    // 记住上次成功发送验证码的时间，防止频繁提交跳过倒计时
    private static long lastSendTime;
    /**
     * Analytics page label: title by default, or withdrawWechatHint when the WeChat fields are
     * hidden.
     */
    private String pageName;

    void init() {
        updateViews();
    }

    private void updateViews() {
        if (mobile != null) {
            phoneInput.setText(mobile);
        }
        pageName = title;
        // Example: a send 25,900 ms ago gives 25,900 / 1000 = 25 whole seconds, so the countdown
        // restarts at 60 − 25 = 35.
        if (SystemClock.uptimeMillis() - lastSendTime < 60_000) {
            startCountdown(Math.round(60L - (SystemClock.uptimeMillis() - lastSendTime) / 1000L));
        }
        // needCheckWechat must be non-null here; false hides the divider, the WeChat field and the
        // guide.
        if (!needCheckWechat) {
            divider.setVisibility(View.GONE);
            wechatLayout.setVisibility(View.GONE);
            wechatGuide.setVisibility(View.GONE);
            pageName = withdrawWechatHint;
        }
    }

    void sendAuthCode() {
        String phone = phoneInput.getText().toString();
        if (!PhoneValidator.isValid(phone)) {
            ToastUtils.show(getString(R.string.phone_number_invalid_hint));
            return;
        }
        // The countdown starts only on a successful response; a failure shows the server message
        // and leaves the button as it was.
        SubscriptionHelper.subscribeWithContext(this, RemoteDataApi.sendWithdrawSms(phone), new Action1<BaseResponse>() {
            @Override
            public void call(BaseResponse response) {
                handleResponse(response);
            }

            public void handleResponse(BaseResponse response) {
                if (ResponseUtils.isSuccess(response)) {
                    lastSendTime = SystemClock.uptimeMillis();
                    startCountdown(60);
                    AnalyticsUtils.trackGetSms(true, pageName, "");
                } else {
                    DialogUtils.showMessage(CompleteUserInfoActivity.this, response.message);
                    AnalyticsUtils.trackGetSms(false, pageName, response.message);
                }
            }
        });
    }

    void submitInfo() {
        String phone = phoneInput.getText().toString();
        String authCode = authCodeInput.getText().toString();
        // Null when the WeChat fields are hidden, so no account is sent with the withdrawal.
        String wechatAccount = needCheckWechat ? wechatInput.getText().toString() : null;
        if (!PhoneValidator.isValid(phone)) {
            ToastUtils.show(getString(R.string.phone_number_invalid_hint));
            return;
        } else if(TextUtils.isEmpty(authCode)) {
            ToastUtils.show(getString(R.string.auth_number_invalid_hint));
            return;
        }
        // Tracked before the request, so every validated attempt is logged whether or not it
        // succeeds.
        AnalyticsUtils.trackLaunchWithdraw(amount, wxLabel, "", "", "");
        SubscriptionHelper.subscribeWithContext(this, RemoteDataApi.withdraw(
                amount, redPacketId, phone, authCode, wechatAccount, null, null, null), new Action1<BaseResponse<Void>>() {
            @Override
            public void call(BaseResponse<Void> response) {
                handleResponse(response);
            }

            public void handleResponse(BaseResponse<Void> response) {
                if (ResponseUtils.isSuccess(response)) {
                    // finish only schedules teardown, so this activity is still a usable context
                    // for starting the fragment on the next line.
                    finish();
                    FragmentNavigator.startFragment(CompleteUserInfoActivity.this, new SuccessWithdrawFragment());
                } else {
                    DialogUtils.showMessage(CompleteUserInfoActivity.this, response.message);
                }
                // Runs for both outcomes, with the success flag from the same check.
                AnalyticsUtils.trackWithdrawSuccess(amount,
                        ResponseUtils.isSuccess(response), wxLabel, response.message);
            }
        });
    }

    private void startCountdown(int seconds) {
        authCodeButton.setEnabled(false);
        // One-element array so the anonymous Runnable can decrement a count captured from the
        // enclosing method.
        final int[] remainingSeconds = {seconds};
        authCodeButton.post(new Runnable() {
            @Override
            public void run() {
                // The decrement comes before display, so startCountdown(60) first shows 59 and
                // then ticks once a second down to 0; the next tick, at -1, restores the label and
                // enables the button.
                remainingSeconds[0]--;
                if (remainingSeconds[0] < 0) {
                    authCodeButton.setText(R.string.dialog_get_auth_code);
                    authCodeButton.setEnabled(true);
                } else {
                    authCodeButton.setText(getString(R.string.phone_sending_check_code_message, remainingSeconds[0]));
                    authCodeButton.postDelayed(this, 1000);
                }
            }
        });
    }
}
