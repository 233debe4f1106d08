/*
 * Shows the Alipay withdrawal form for an amount and optional red packet passed in, lets the user
 * enter or confirm an account and name, and submits the withdrawal. A subclass fills the view and
 * extra fields and then calls init. init shows the net amount, pre-fills saved details and wires
 * the link and the withdraw button. The account and name watchers call updateWithdrawButton on
 * every edit. onWithdrawClick sends the request and passes its answer to onWithdrawResult, which
 * opens the result page and closes this screen.
 */
package com.fenterel.totoro.activity.mine;

import android.view.View;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.fenterel.base.utils.DeviceInfo;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseAnnoActovity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.FollowResult;
import com.fenterel.totoro.data.net.model.WithdrawRedPacket;
import com.fenterel.totoro.utils.AnalyticsUtils;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.totoro.utils.SpanUtils;
import com.fenterel.ui.util.ClickBinder;

public class AliWithdrawActivity extends BaseAnnoActovity {

    TextInputLayout accountLayout;
    EditText accountInput;
    TextInputLayout nameLayout;
    EditText nameInput;
    TextView moneyView;
    TextView withdrawButton;
    TextView registerLink;

    /**
     * Amount, tax and red packet come from the launch intent; a missing extra leaves money and
     * taxAmount at 0 and redPacket null.
     */
    long money;
    long taxAmount;
    WithdrawRedPacket redPacket;

    String accountError;
    String nameError;
    String title;
    String understandingText;
    FollowResult followResult;

    /**
     * Red packet value added to the shown total; stays 0 when no red packet was passed.
     */
    private long redPacketAmount;

    void close() {
        finish();
    }

    void onAccountChanged() {
        updateWithdrawButton();
    }

    void onNameChanged() {
        updateWithdrawButton();
    }

    void init() {
        loadRedPacketAmount();
        bindViews();
    }

    private void loadRedPacketAmount() {
        if (redPacket != null) {
            redPacketAmount = redPacket.amount;
        }
    }

    private void bindViews() {
        tintStatusBar(R.color.white);
        setLightStatusBar(true);
        // The shown total is money plus the red packet minus tax; for example 1000 + 200 - 50
        // gives 1150 before MoneyFormatter formats it.
        moneyView.setText(getString(R.string.good_amount_util_string, MoneyFormatter.formatAmount(money + redPacketAmount - taxAmount)));

        // Pre-fills only when both a real name and an Alipay account are saved; the cursor goes to
        // the end of the account and the keyboard stays hidden.
        if (!(followResult == null ||
                TextUtils.isEmpty(followResult.realName) ||
                TextUtils.isEmpty(followResult.alipayNumber))) {
            accountInput.setText(followResult.alipayNumber);
            accountInput.setSelection(accountInput.getText().toString().length());
            accountInput.clearFocus();
            nameInput.clearFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            String realName = followResult.realName;
            // The first character of the saved name is replaced by an asterisk, so "ABC" shows as
            // "*BC"; onWithdrawClick sees the asterisk and submits the full saved name instead.
            nameInput.setText("*" + realName.substring(1, realName.length()));
        }
        updateWithdrawButton();
        registerLink.append(SpanUtils.createColorSpan(this, understandingText, R.color.link));
        // 打开支付宝领取红包页面
        ClickBinder.bind(registerLink, view -> DeviceInfo.openUrl(this,
                "https://render.alipay.com/p/f/jfxb4alj/pages/receive-redpacket/index.html?__webview_options__=ttb%253Dauto&partnerId=&sceneCode=KF_DYW04&shareChannel=QRCode&shareUserId=YOUR_ALIPAY_USER_ID&sharedUserId="));
        ClickBinder.bind(withdrawButton, this::onWithdrawClick);
    }

    /**
     * The button gets the active style and is clickable only when both the account and the name
     * hold at least one character.
     */
    private void updateWithdrawButton() {
        if (accountInput.getText().toString().length() >= 1
                && nameInput.getText().toString().length() >= 1) {
            withdrawButton.setBackgroundResource(R.drawable.shape_ali_withdraw_btn);
            withdrawButton.setClickable(true);
        } else {
            withdrawButton.setBackgroundResource(R.drawable.shape_uncheck_button_bg);
            withdrawButton.setClickable(false);
        }
    }


    /**
     * Answer of the Alipay withdrawal: reports it and shows the result page.
     */
    void onWithdrawResult(String account, String submitName, Object response) {
        // The response is cast to BaseResponse; its message goes to the result page whether or not
        // the withdrawal succeeded.
        BaseResponse result = (BaseResponse) response;
        AnalyticsUtils.trackLaunchWithdraw(money, "", account, submitName, "");
        WithdrawSuccessActivity_.builder(this)
                .title(title)
                .success(ResponseUtils.isSuccess(result))
                .message(result.message)
                .start();
        // Finishing here means going back from the result page does not return to this form.
        finish();

    }

    /**
     * Withdraw button: checks the account and name, then withdraws to Alipay.
     */
    void onWithdrawClick(View view) {
        String account = accountInput.getText().toString();
        String name = nameInput.getText().toString();
        // The account is checked first, so each click reports only the first empty field.
        if (TextUtils.isEmpty(account)) {
            accountLayout.setError(accountError);
        } else if (TextUtils.isEmpty(name)) {
            nameLayout.setError(nameError);
        } else {
            // 姓名被打码显示时提交完整实名
            String submitName = name.contains("*") && followResult != null ? followResult.realName : name;
            // The red packet id is sent only when a red packet was passed, otherwise null; the
            // amount sent is money alone, without the red packet or tax applied here.
            SubscriptionHelper.subscribeWithContext(this,
                    RemoteDataApi.withdrawToAlipay(money,
                            redPacket != null ? redPacket.id : null, "alipay", account, submitName),
                    response -> onWithdrawResult(account, submitName, response));
        }

    }
}
