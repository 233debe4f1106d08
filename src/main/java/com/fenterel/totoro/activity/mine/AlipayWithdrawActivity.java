/*
 * Alipay withdrawal form that needs a phone number verified by an SMS code. init sets the starting
 * styles, optionally pre-fills the phone and subscribes to RxBinding text streams. A valid phone
 * highlights the code button, and the code, account and name together decide whether the withdraw
 * button is enabled. sendAuthCode requests an SMS and starts a 60-second countdown on the code
 * button. submitWithdraw sends all the fields and, on success, closes this screen and opens the
 * success fragment; a subclass supplies the views, strings and extras before init.
 */
package com.fenterel.totoro.activity.mine;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.fenterel.base.utils.PhoneValidator;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseAnnoActovity;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.fragment.detail.SuccessWithdrawAlipayFragment_;
import com.fenterel.totoro.utils.AnalyticsUtils;
import com.fenterel.totoro.utils.FragmentNavigator;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.util.DialogUtils;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func3;

public class AlipayWithdrawActivity extends BaseAnnoActovity {

    EditText phoneInput;
    EditText authCodeInput;
    TextView countDownView;
    EditText alipayAccountInput;
    EditText alipayNameInput;
    TextView withdrawButton;

    /**
     * Nullable amount and red packet id from the launch intent, passed to the withdraw call
     * unchanged; mobile, when present, pre-fills the phone field.
     */
    Long amount;
    Long redPacketId;
    String mobile;

    void init() {
        setupInputWatchers();
    }


    String withdrawToAlipayText;
    String alipayLabel;
    //提现的说明
    private String withdrawDescription;

    /**
     * Length of the resend countdown in seconds; accountType is the account kind sent with every
     * withdrawal.
     */
    private static int countdownSeconds = 60;
    private static String accountType = "alipay";

    private void setupInputWatchers() {
        // Copied here because the subclass sets withdrawToAlipayText before init runs; it is used
        // as the description in SMS analytics.
        withdrawDescription = withdrawToAlipayText;
        resetCountDownStyle();
        disableWithdraw();
        // Set before subscribing, so the first text emission below already validates a pre-filled
        // phone.
        if (mobile != null) {
            phoneInput.setText(mobile);
        }
        Observable<CharSequence> phoneChanges = RxTextView.textChanges(phoneInput);
        Observable<CharSequence> authCodeChanges = RxTextView.textChanges(authCodeInput);
        Observable<CharSequence> accountChanges = RxTextView.textChanges(alipayAccountInput);
        Observable<CharSequence> nameChanges = RxTextView.textChanges(alipayNameInput);

        //电话号码验证处理
        phoneChanges.subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
                validatePhone((CharSequence) o);
            }

            // Trims before checking, so surrounding spaces do not fail validation; an invalid
            // number leaves the style as it is.
            public void validatePhone(CharSequence charSequence) {
                boolean isValid = PhoneValidator.isPhoneNumber(charSequence.toString().trim());
                if (isValid) {
                    highlightCountDown();
                }
            }
        });

        // combineLatest emits once all three fields have emitted, which textChanges does on
        // subscription, so the button state is set at once and again on every edit; the phone
        // field takes no part in this check.
        Observable.combineLatest(authCodeChanges, accountChanges, nameChanges,
                new Func3<CharSequence, CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence authCode, CharSequence account, CharSequence name) {
                        return allFilled(authCode, account, name);
                    }

                    public Boolean allFilled(CharSequence authCode, CharSequence account, CharSequence name) {
                        return !TextUtils.isEmpty(authCode)
                                && !TextUtils.isEmpty(account)
                                && !TextUtils.isEmpty(name);
                    }
                }
        ).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object allFilled) {
                onFormValidChanged((Boolean) allFilled);
            }

            public void onFormValidChanged(Boolean validCode) {
                if (validCode) {
                    enableWithdraw();
                } else {
                    disableWithdraw();
                }
            }
        });
    }

    void sendAuthCode() {
        // The trimmed phone is what the SMS code is requested for.
        String phone = phoneInput.getText().toString().trim();
        Observable<BaseResponse> observable = RemoteDataApi.sendWithdrawSms(phone);
        SubscriptionHelper.subscribeWithContext(this, observable, new Action1() {
            @Override
            public void call(Object response) {
                handleResponse((BaseResponse) response);
            }

            public void handleResponse(BaseResponse response) {
                // On success the countdown starts; otherwise the server message is shown in a
                // dialog and logged.
                if (ResponseUtils.isSuccess(response)) {
                    startCountDown(countdownSeconds);
                    AnalyticsUtils.trackGetSms(true, withdrawDescription, "");
                } else {
                    DialogUtils.showMessage(AlipayWithdrawActivity.this, response.message);
                    AnalyticsUtils.trackGetSms(true, withdrawDescription, response.message);
                }
            }
        });
    }

    void submitWithdraw() {
        String phone = phoneInput.getText().toString().trim();
        String authCode = authCodeInput.getText().toString().trim();
        String alipayAccount = alipayAccountInput.getText().toString().trim();
        String alipayName = alipayNameInput.getText().toString().trim();

        // Tracked before the request is sent, so it records the attempt; the outcome is tracked in
        // the callback.
        AnalyticsUtils.trackLaunchWithdraw(amount, alipayLabel, alipayAccount, alipayName, phone);
        Observable<BaseResponse<Void>> subscribe = RemoteDataApi.withdraw(
                amount, redPacketId, phone, authCode, null,
                accountType, alipayAccount, alipayName);
        SubscriptionHelper.subscribeWithContext(this, subscribe, new Action1() {
            @Override
            public void call(Object response) {
                handleResponse((BaseResponse<Void>) response);
            }

            public void handleResponse(BaseResponse<Void> response) {
                if (ResponseUtils.isSuccess(response)) {
                    // The activity is finished first, then FragmentNavigator starts the success
                    // fragment with it as context.
                    finish();
                    FragmentNavigator.startFragment(AlipayWithdrawActivity.this, new SuccessWithdrawAlipayFragment_());
                } else {
                    DialogUtils.showMessage(AlipayWithdrawActivity.this, response.message);
                }
                // Runs for both outcomes and records the success flag and the server message.
                AnalyticsUtils.trackWithdrawSuccess(amount, ResponseUtils.isSuccess(response), alipayLabel, response.message);
            }
        });
    }

    private void highlightCountDown() {
        countDownView.setBackgroundResource(R.drawable.shape_bg_corners_2dp_red);
    }

    private void resetCountDownStyle() {
        countDownView.setBackgroundResource(R.drawable.shape_bg_corners_2dp_gray);
    }

    private void enableWithdraw() {
        withdrawButton.setBackgroundResource(R.drawable.shape_solid_corners_6dp_red);
        withdrawButton.setClickable(true);
    }

    private void disableWithdraw() {
        withdrawButton.setBackgroundResource(R.drawable.shape_solid_corners_6dp_gray);
        withdrawButton.setClickable(false);
    }

    /**
     * The view is disabled so another SMS request cannot be started during the countdown; the
     * one-element array lets the Runnable change the remaining count.
     */
    private void startCountDown(int seconds) {
        countDownView.setEnabled(false);
        final int[] remaining = {seconds};
        countDownView.post(new Runnable() {
            @Override
            public void run() {
                // Decrements before displaying, so starting at 60 it shows 59 down to 0, one per
                // second; on the next tick, at -1, it restores the label and re-enables the view.
                remaining[0] = remaining[0] - 1;
                if (remaining[0] < 0) {
                    countDownView.setText(R.string.dialog_get_auth_code);
                    countDownView.setEnabled(true);
                } else {
                    countDownView.setText(getString(R.string.phone_sending_check_code_message, remaining[0]));
                    countDownView.postDelayed(this, 1000);
                }
            }
        });
    }

}
