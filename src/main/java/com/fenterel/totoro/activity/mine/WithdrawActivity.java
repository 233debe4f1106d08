/*
 * Runs the withdrawal screen: a config fetch builds a three-column grid of preset amounts, the
 * first is selected, and every change of amount, channel or red packet asks the server for a
 * breakdown that decides whether the withdraw button is enabled and which tips show. Account info,
 * fetched after each config load, fills in the balance, the real-name line and the red packet
 * option. A tap on withdraw sets submitting, checks the balance, asks whether an SMS check is
 * needed and may run the send-code and enter-code dialogs. It then opens the next screen for
 * "alipay" or submits directly for "wechat".
 */
package com.fenterel.totoro.activity.mine;

import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseBusActivity;
import com.fenterel.totoro.config.AppConfig;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.AccountInfo;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.ConfigModel;
import com.fenterel.totoro.data.net.model.FollowResult;
import com.fenterel.totoro.data.net.model.SmsCheck;
import com.fenterel.totoro.data.net.model.WithdrawAmount;
import com.fenterel.totoro.data.net.model.WithdrawRedPacket;
import com.fenterel.totoro.data.net.model.WithdrawRedPackets;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.fragment.main.TabFragment;
import com.fenterel.totoro.ui.widget.RealNameDialog;
import com.fenterel.totoro.ui.widget.TaxDescDialog;
import com.fenterel.totoro.ui.widget.VerifyCodeDialog;
import com.fenterel.totoro.ui.widget.WhiteDialog;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.totoro.utils.PhoneVerifyUtil;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.SpanUtils;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.totoro.utils.AnalyticsUtils;
import com.fenterel.ui.util.ClickBinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * Extends BaseBusActivity and receives the BaseEvent.Mine events handled in onEvent at the end of
 * the class.
 */
public class WithdrawActivity extends BaseBusActivity {

    /**
     * Holds one entry per configured amount and is rebuilt on every loadMoneyConfig. The selection
     * lives in each entry's isSelect, and selectMoney leaves exactly one of them true.
     */
    private List<Money> moneyItems = new ArrayList<>();

    /**
     * Passed as the page label to trackEnterWithdraw each time account info arrives.
     */
    String trackPage = "\u9996\u9875\u5f39\u7a97";
    String hintText;
    String noRealNameText;
    String serviceLinkText;
    String realNameLinkText;
    /**
     * Prefixed to the masked phone number in the send-code confirmation dialog; the next three
     * fields label that same dialog.
     */
    String dialogPrefix;
    String dialogTitle;
    String dialogConfirm;
    String dialogCancel;

    /**
     * After inflating the layout, stops the root child from fitting system windows and makes the
     * status bar translucent, so the content draws underneath it. The SDK check guards
     * setFitsSystemWindows, which needs API 14.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        View fragmentalImageMaybeRoot = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        if (fragmentalImageMaybeRoot != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // 注意不是设置 ContentView 的 FitSystemWindows, 而是 ContentView 的第一个子 View.
            fragmentalImageMaybeRoot.setFitsSystemWindows(false);
        }
        Window w = getWindow();
        w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setTranslucentStatus();
    }

    /**
     * Comes from account info and is compared with the selected amount in withdraw. It stays 0
     * until onAccountInfo runs, so before then any positive amount counts as insufficient.
     */
    long availableCash;
    TextView availableCashView;

    void goBack() {
        finish();
    }

    /**
     * Hides the panel that withdraw shows when the selected amount exceeds the balance.
     */
    void hideInsufficient() {
        insufficientLayout.setVisibility(View.GONE);
    }

    void openPresentRecord() {
        PresentRecordActivity_.intent(this).start();
    }

    void onBackClick() {
        finish();
    }

    void onCloseClick() {
        finish();
    }

    /**
     * Reloading the config rebuilds the amounts and then, through initViews, fetches account info
     * again.
     */
    void refresh() {
        setTintEnabled(false);
        loadMoneyConfig();
    }

    RecyclerView moneyList;

    AccountInfo accountInfo;

    RadioGroup channelGroup;

    TextView withdrawButton;
    RelativeLayout insufficientLayout;
    RelativeLayout supplierLayout;

    TextView limitTipView;
    TextView amountTipView;

    /**
     * Expects onWithdrawClick to have set submitting. For example, an amount of 1000 against
     * availableCash 500 shows the insufficient panel and clears submitting, so the user can pick
     * another amount and try again. Otherwise the server says whether an SMS check is needed.
     */
    private void withdraw(final String option) {
        if (getSelectedAmount() > availableCash) {
            submitting = false;
            insufficientLayout.setVisibility(View.VISIBLE);
            return;
        }
        SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchSmsCheck(), response -> onSmsCheckResult(option, response));
    }

    /**
     * The result is cast to SmsCheck. A failed response only clears submitting, so the button can
     * be tapped again.
     */
    void onSmsCheckResult(String option, BaseResponse response) {
        if (ResponseUtils.isSucceed(response)) {
            // an SMS check is only asked for once per screen
            if (((SmsCheck) response.result).status == SmsCheck.NEED_CHECK && !smsVerified) {
                verifySms(option);
            } else {
                submitWithdraw(option);
            }
        } else {
            submitting = false;
        }
    }

    /**
     * Mirrors the red packet checkbox through the listener set in onAccountInfo.
     * loadWithdrawAmount and submitWithdraw read it to decide whether to send the packet.
     */
    boolean useRedPacket;

    /**
     * Takes one of three paths. With no phone on the account, the bind-mobile flow runs and its
     * code goes to verifyCodeAndBindMobile. A new code is sent after a confirmation dialog when
     * one is needed. If a recent code still has time left, the entry dialog simply reopens.
     * submitting is cleared on every path, because the flow then continues from dialog callbacks.
     */
    private void verifySms(final String option) {
        final String phone = accountInfo.mobile;
        if (!TextUtils.isEmpty(phone)) {
            // A fresh code is needed when none was sent on this screen, when the static countdown
            // is null (onDestroy resets it), or when 5 seconds or fewer remain. For example, a
            // countdown of 30 reuses the earlier code, while 4 sends a new one.
            if (!codeSent || null == VerifyCodeDialog.countDown || VerifyCodeDialog.countDown <= 5) {
                // 发验证码
                final WhiteDialog.Builder builder = new WhiteDialog.Builder(this);
                builder.setListener(new WhiteDialog.ActionListener() {
                    @Override
                    public void onOption(WhiteDialog dialog) {

                    }

                    @Override
                    public void onCancel(WhiteDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(final WhiteDialog dialog) {
                        // Sends the code with the activity as context. Only an ok response closes
                        // this dialog, marks the code as sent, starts the shared countdown at 60
                        // and opens the entry dialog; on failure the confirmation stays open.
                        SubscriptionHelper.subscribeWithContext(WithdrawActivity.this, RemoteDataApi.sendWithdrawSms(phone), new Action1<BaseResponse>() {
                            @Override
                            public void call(BaseResponse baseResponse) {
                                onSent(baseResponse);
                            }

                            public void onSent(BaseResponse response) {
                                if (ResponseUtils.checkResponseOk(response)) {
                                    dialog.dismiss();
                                    codeSent = true;
                                    VerifyCodeDialog.countDown = 60;
                                    showCodeDialog(phone, option);
                                }
                            }
                        });
                    }
                });
                // Masks the middle four digits of an 11-digit run, so "13812345678" becomes
                // "138****5678". A number with no such run is shown unchanged.
                builder.setContent(dialogPrefix + phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                builder.setTitle(dialogTitle);
                builder.setConfirmText(dialogConfirm);
                builder.setCancelText(dialogCancel);
                final WhiteDialog codeDialog = builder.build();
                codeDialog.show();
                submitting = false;
            } else {
                showCodeDialog(phone, option);
                submitting = false;
            }
        } else {
            submitting = false;
            PhoneVerifyUtil.showVerifyMessage(this, "", "",
                    (bindDialog, code, mobile) -> verifyCodeAndBindMobile(mobile, bindDialog, option, code));
        }
    }

    /**
     * Checks the entered code against the account phone, and onCodeVerified handles the reply.
     */
    void verifyCode(String phone, VerifyCodeDialog dialog, String option, String code) {
        SubscriptionHelper.subscribeSimple(RemoteDataApi.verifySmsCode(phone, code), response -> onCodeVerified(dialog, option, response));
    }

    /**
     * Success sets smsVerified, so later withdrawals on this screen skip the SMS step. On failure
     * the dialog stays open with the server message and an empty input, ready for another try.
     */
    void onCodeVerified(VerifyCodeDialog dialog, String option, BaseResponse response) {
        if (ResponseUtils.isSucceed(response)) {
            dialog.dismiss();
            smsVerified = true;
            submitWithdraw(option);
        } else {
            dialog.showError(response.message);
            dialog.clearCode();
        }
    }

    /**
     * With back disabled, the user cannot close the dialog with the back key. Finishing the entry
     * passes the code to verifyCode with the same option, so the withdrawal resumes once the code
     * is accepted.
     */
    private void showCodeDialog(String phone, String option) {
        VerifyCodeDialog verify = new VerifyCodeDialog(WithdrawActivity.this);
        verify.setPhoneNumber(phone);

        verify.setFinishEditListener(code -> verifyCode(phone, verify, option, code));
        verify.setBackEnabled(false);
        verify.setVoiceMode(true);
        verify.show();
    }

    /**
     * Same as verifyCode, but the phone is the one just entered in the bind-mobile dialog, not the
     * account's.
     */
    void verifyCodeAndBindMobile(String mobile, VerifyCodeDialog dialog, String option, String code) {
        SubscriptionHelper.subscribeSimple(RemoteDataApi.verifySmsCode(mobile, code), response -> onMobileBound(dialog, option, mobile, response));
    }

    /**
     * Besides submitting, stores the newly verified mobile in accountInfo, so a later verifySms
     * takes the send-code path instead of asking to bind again.
     */
    void onMobileBound(VerifyCodeDialog dialog, String option, String mobile, BaseResponse response) {
        if (ResponseUtils.isSucceed(response)) {
            dialog.dismiss();
            smsVerified = true;
            submitWithdraw(option);
            accountInfo.mobile = mobile;
        } else {
            dialog.showError(response.message);
            dialog.clearCode();
        }
    }

    boolean smsVerified = false;
    private boolean codeSent = false;
    /**
     * While true, repeat withdraw taps and amount changes in selectMoney are ignored.
     */
    boolean submitting = false;
    /**
     * Starts as "alipay" and changes only through onChannelChecked. It is sent with every
     * breakdown request and picks the submit path.
     */
    String channel = "alipay";

    /**
     * Reset to 0 at each breakdown request and set only by showAmount, so a breakdown of any other
     * type leaves 0 for the next screen.
     */
    private long taxAmount = 0;

    /**
     * The last enabled packet from the list fetched in onAccountInfo. It is used only while
     * useRedPacket is true.
     */
    private WithdrawRedPacket redPacket;

    /**
     * The "alipay" option hands amount, tax and follow result to the next screen, adding the
     * packet only when useRedPacket is set, and clears submitting right away. The "wechat" option
     * submits here, with empty strings for the last two arguments, and clears submitting in the
     * result handler.
     */
    private void submitWithdraw(String option) {
        switch (option) {
            case "alipay":
                submitting = false;
                if (useRedPacket) {
                    AliWithdrawActivity_.intent(this).amount(getSelectedAmount()).tax(taxAmount).redPacket(redPacket).followResult(followResult).start();
                } else {
                    AliWithdrawActivity_.intent(this).amount(getSelectedAmount()).tax(taxAmount).followResult(followResult).start();
                }
                break;
            case "wechat":
                // As in loadWithdrawAmount, the packet id is sent only when useRedPacket is true
                // and redPacket is non-null.
                SubscriptionHelper.subscribeWithContext(this, RemoteDataApi.withdrawWithoutSms(getSelectedAmount(), useRedPacket && null != redPacket ? redPacket.id : null, "wechat", "", ""), response -> onWechatWithdrawResult(response));
                break;
        }
    }

    String successTitle;

    /**
     * A message containing the fixed text checked here opens the public-account screen, passing
     * the QR picture URL from followResult, or null if that fetch has not returned. Any other
     * message is tracked and opens the result screen, where success follows the response status.
     */
    void onWechatWithdrawResult(BaseResponse response) {
        submitting = false;
        if (response.message.contains("\u5173\u6ce8\u516c\u4f17\u53f7")) {
            WxPublicNumActivity_.intent(this).qrcodePicUrl(null == followResult ? null : followResult.qrcodePicUrl).start();
        } else {
            AnalyticsUtils.trackLaunchWithdraw(getSelectedAmount(), "\u5fae\u4fe1", "", "", "");
            WithdrawSuccessActivity_.intent(this).success(ResponseUtils.isSucceed(response)).message(response.message).title(successTitle).start();
        }
    }

    /**
     * The list is cleared at once but rebuilt only when the config has a non-empty withdrawScopes.
     * If it is empty, the grid keeps no items and initViews is not called. For example, scopes
     * [10, 50, 100] give three items, with the one for 10 flagged isFirst so it shows the badge.
     */
    void loadMoneyConfig() {
        moneyItems.clear();
        SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchConfig(), new Action1<BaseResponse<ConfigModel>>() {
            @Override
            public void call(BaseResponse<ConfigModel> configModelBaseResponse) {
                onConfigLoaded(configModelBaseResponse);
            }

            public void onConfigLoaded(BaseResponse<ConfigModel> response) {
                AppConfig.update(response.result);
                if (AppConfig.withdrawScopes != null && AppConfig.withdrawScopes.length > 0) {
                    for (long scope : AppConfig.withdrawScopes) {
                        Money money = new Money();
                        money.amount = scope;
                        if (scope == 10) {
                            money.isFirst = true;
                        }
                        moneyItems.add(money);
                    }
                    WithdrawActivity.this.initViews();
                }
            }
        });
        // Runs alongside the config request, and nothing orders the two replies.
        loadFollowResult();
    }

    FollowResult followResult;

    private void loadFollowResult() {
        SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchFollowResult(AppPrefs.getUnionId()), result -> followResult = result);
    }

    CheckBox redPacketCheck;
    LinearLayout redPacketLayout;

    /**
     * Ignored while submitting, on an empty list or on an index past the end. A red packet needs
     * 1000 or more: after 500 ms a smaller amount unchecks and locks the box, and a larger one
     * checks it. Changing the box fires its listener and another breakdown request. Below 100,
     * "alipay" is forced and the wechat radio is disabled. That can switch the channel and reload
     * through the group listener, so one selection can trigger several breakdown requests. For
     * example, 50 locks out wechat and the packet, while 1000 allows both.
     */
    public void selectMoney(int index) {
        if (submitting || CollectionUtils.isEmpty(moneyItems) || index >= moneyItems.size()) {
            return;
        }
        for (int i = 0; i < moneyItems.size(); i++) {
            if (i != index) {
                moneyItems.get(i).isSelect = false;
            } else {
                moneyItems.get(i).isSelect = true;
            }
        }

        redPacketCheck.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getSelectedAmount() < 1000) {
                    if (redPacketCheck.isChecked()) {
                        redPacketCheck.setChecked(false);
                    }
                    redPacketCheck.setClickable(false);
                } else {
                    if (!redPacketCheck.isChecked()) {
                        redPacketCheck.setChecked(true);
                    }
                    redPacketCheck.setClickable(true);
                }
            }
        }, 500);
        if (getSelectedAmount() < 100) {
            aliRadio.setChecked(true);
            wxRadio.setChecked(false);
            wxRadio.setClickable(false);
            wxRadio.setEnabled(false);
        } else {
            wxRadio.setEnabled(true);
            wxRadio.setClickable(true);
        }

        moneyList.getAdapter().notifyDataSetChanged();
        loadWithdrawAmount();
    }

    String realNameFormat;
    String mobileFormat;

    TextView nameView;

    ImageView realNameIcon;

    RadioButton wxRadio, aliRadio;

    TextView taxTipView, amountView, taxView, realAmountView, sumView;

    LinearLayout detailLayout;

    String tipPrefix;
    String tipLink;

    /**
     * Clears taxAmount first, so a tax from an earlier breakdown is never passed on once the
     * amount, channel or packet changes.
     */
    final void loadWithdrawAmount() {
        taxAmount = 0;
        SubscriptionHelper.subscribeWithContext(this, RemoteDataApi.fetchWithdrawAmount(getSelectedAmount(), channel, useRedPacket && null != redPacket ? redPacket.id : null), response -> onWithdrawAmountResult(response));
    }

    /**
     * Every reply first returns the screen to a disabled state with tips and breakdown hidden.
     * Type 0 only enables the button. Type 1 shows a limit tip linking to the service list, and
     * type 2 one linking to the real-name dialog; both keep the button disabled. Type 3 shows the
     * amount tip and enables it, and type 4 also shows the breakdown. A failed response or any
     * other type keeps the button disabled.
     */
    void onWithdrawAmountResult(BaseResponse response) {
        detailLayout.setVisibility(View.GONE);
        limitTipView.setVisibility(View.GONE);
        withdrawButton.setBackgroundResource(R.drawable.shape_uncheck_button_bg);
        withdrawButton.setClickable(false);
        amountTipView.setVisibility(View.GONE);
        if (ResponseUtils.checkResponseOk(response)) {
            switch (((WithdrawAmount) response.result).type) {
                case 0:
                    withdrawButton.setBackgroundResource(R.drawable.shape_withdraw_button_bg);
                    withdrawButton.setClickable(true);
                    break;
                case 1:
                    limitTipView.setVisibility(View.VISIBLE);
                    limitTipView.setText(response.message);
                    limitTipView.append(SpanUtils.colorText(this, serviceLinkText, R.color.button_start_color));
                    ClickBinder.bindClick(limitTipView, view -> ServiceListActivity_.intent(this).start());
                    break;
                case 2:
                    limitTipView.setVisibility(View.VISIBLE);
                    limitTipView.setText(response.message);
                    limitTipView.append(SpanUtils.colorText(this, realNameLinkText, R.color.button_start_color));
                    ClickBinder.bindClick(limitTipView, view -> realNameDialog.show());
                    break;
                case 3:
                    amountTipView.setVisibility(View.VISIBLE);
                    amountTipView.setText(response.message);
                    withdrawButton.setBackgroundResource(R.drawable.shape_withdraw_button_bg);
                    withdrawButton.setClickable(true);
                    break;
                case 4:
                    if (!TextUtils.isEmpty(response.message)) {
                        amountTipView.setVisibility(View.VISIBLE);
                        amountTipView.setText(response.message);
                    }
                    showAmount((WithdrawAmount) response.result);
                    withdrawButton.setBackgroundResource(R.drawable.shape_withdraw_button_bg);
                    withdrawButton.setClickable(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fills the four formatted values and a tax tip with a clickable link, then records the tax
     * for submitWithdraw.
     */
    private void showAmount(WithdrawAmount withdrawAmount) {
        detailLayout.setVisibility(View.VISIBLE);
        amountView.setText(MoneyFormatter.formatAmount(this, withdrawAmount.amount));
        taxView.setText(MoneyFormatter.formatAmount(this, withdrawAmount.tax_amount));
        realAmountView.setText(MoneyFormatter.formatAmount(this, withdrawAmount.real_amount));
        sumView.setText(MoneyFormatter.formatAmount(this, withdrawAmount.sum_amount));
        taxTipView.setText(tipPrefix);
        Spannable spannable = SpanUtils.colorText(this, tipLink, R.color.button_start_color);
        taxTipView.append(spannable);
        ClickBinder.bindClick(taxTipView, view -> showTaxDesc(withdrawAmount));
        taxAmount = withdrawAmount.tax_amount;
    }

    /**
     * Shows the tax_desc of the same breakdown whose link was tapped.
     */
    void showTaxDesc(WithdrawAmount withdrawAmount) {
        TaxDescDialog taxDescDialog = new TaxDescDialog(this);
        taxDescDialog.show();
        taxDescDialog.setDesc(withdrawAmount.tax_desc);
    }

    /**
     * Returns the amount of the first selected item, or 0 when nothing is selected. That happens
     * while the list is empty between the clear in loadMoneyConfig and its rebuild.
     */
    public long getSelectedAmount() {
        for (Money money : moneyItems) {
            if (money.isSelect) {
                return money.amount;
            }
        }
        return 0;
    }

    /**
     * Runs after every successful config load. The grid's decoration, layout manager and adapter
     * are set up only on the first run, and later runs just notify the adapter. Each run also
     * rebinds the listeners, selects the first amount and makes a new real-name dialog. Closing
     * that dialog reloads the config, so the screen refreshes after real-name entry.
     */
    private void initViews() {
        SubscriptionHelper.subscribeWithContext(this, RemoteDataApi.fetchAccountInfo(AppPrefs.getUnionId()), info -> onAccountInfo(info));
        if (moneyList.getAdapter() == null) {
            moneyList.addItemDecoration(new MoneyItemDecoration());
            moneyList.setLayoutManager(new GridLayoutManager(this, 3));
            moneyList.setAdapter(new MoneyAdapter());
        } else {
            moneyList.getAdapter().notifyDataSetChanged();
        }
        channelGroup.setOnCheckedChangeListener((group, checkedId) -> onChannelChecked(checkedId));
        selectMoney(0);
        ClickBinder.bindClick(withdrawButton, view -> onWithdrawClick());
        realNameDialog = new RealNameDialog(this);
        realNameDialog.setOnDismissListener(dialogInterface -> loadMoneyConfig());
    }

    /**
     * Besides the balance, this sets the real-name line and the red packet option. Without a real
     * name, tapping the name opens the real-name dialog; with one, it opens settings.
     */
    void onAccountInfo(AccountInfo info) {
        AnalyticsUtils.trackEnterWithdraw(trackPage, info.availableCash);
        accountInfo = info;
        if (TextUtils.isEmpty(info.supplier)) {
            supplierLayout.setVisibility(View.GONE);
        } else {
            supplierLayout.setVisibility(View.VISIBLE);
        }
        availableCash = info.availableCash;
        availableCashView.setText(MoneyFormatter.formatAmount(this, info.availableCash));
        if (TextUtils.isEmpty(info.realName)) {
            realNameIcon.setBackgroundResource(R.drawable.unreal_name_ic);
            nameView.setText(noRealNameText);
            ClickBinder.bindClick(nameView, view -> realNameDialog.show());
        } else {
            realNameIcon.setBackgroundResource(R.drawable.real_name_ic);
            // only the part of the name after the first character is shown
            nameView.setText(String.format(realNameFormat, info.realName.substring(1, info.realName.length())));
            if (!TextUtils.isEmpty(info.mobile)) {
                // Shows the first three and the last four characters of the mobile, so
                // "13812345678" is passed to the format as "138" and "5678".
                nameView.append(String.format(mobileFormat, info.mobile.substring(0, 3), info.mobile.substring(7, 11)));
            }
            ClickBinder.bindClick(nameView, view -> SettingActivity_.intent(this).start());
        }
        // The box starts unchecked and locked until selectMoney's delayed check unlocks it for
        // amounts of 1000 or more. The listener is set first, so later changes to the box update
        // useRedPacket and reload the breakdown.
        if (info.totalUnusedRedPacketsCount > 0) {
            redPacketCheck.setOnCheckedChangeListener((button, checked) -> {
                useRedPacket = checked;
                loadWithdrawAmount();
            });
            redPacketLayout.setVisibility(View.VISIBLE);
            redPacketCheck.setVisibility(View.VISIBLE);
            redPacketCheck.setChecked(false);
            redPacketCheck.setClickable(false);
            SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchWithdrawRedPackets(AppPrefs.getUnionId(), 1000L), new Action1<WithdrawRedPackets>() {
                @Override
                public void call(WithdrawRedPackets withdrawRedPackets) {
                    onRedPacketsLoaded(withdrawRedPackets);
                }

                public void onRedPacketsLoaded(WithdrawRedPackets packets) {
                    if (!CollectionUtils.isEmpty(packets.enableRedPackets)) {
                        // Keeps overwriting redPacket, so the last enabled packet in the list is
                        // the one used.
                        for (WithdrawRedPacket packet : packets.enableRedPackets) {
                            redPacket = packet;
                        }
                    } else {
                        // With no enabled packets, the red packet row is hidden, even though the
                        // account reported unused packets.
                        redPacketLayout.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            redPacketLayout.setVisibility(View.GONE);
        }
    }

    /**
     * An unknown id leaves the channel unchanged, but the breakdown is reloaded in every case.
     */
    void onChannelChecked(int checkedId) {
        switch (checkedId) {
            case R.id.withdraw_to_ali_rb:
                channel = "alipay";
                break;
            case R.id.withdraw_to_wx_rb:
                channel = "wechat";
                break;
            default:
                break;
        }
        loadWithdrawAmount();
    }

    /**
     * The channel chosen in the radio group decides the option. Setting submitting before the
     * request stops a second tap from starting another withdrawal while this one is running.
     */
    void onWithdrawClick() {
        switch (channel) {
            case "alipay":
                if (!submitting) {
                    submitting = true;
                    AnalyticsUtils.trackWithdrawType(getSelectedAmount(), "\u652f\u4ed8\u5b9d");
                    withdraw("alipay");
                }
                break;
            case "wechat":
                if (!submitting) {
                    submitting = true;
                    AnalyticsUtils.trackWithdrawType(getSelectedAmount(), "\u5fae\u4fe1");
                    withdraw("wechat");
                }
                break;
            default:
                break;
        }
    }

    /**
     * One preset amount in the grid; isFirst shows the badge on that item.
     */
    class Money implements Serializable {
        public long amount;
        public boolean isSelect = false;
        public boolean isFirst = false;
    }

    /**
     * Reads moneyItems directly, so every change to the list must be followed by
     * notifyDataSetChanged, as selectMoney and initViews do.
     */
    class MoneyAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return createHolder(viewGroup, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((MoneyViewHolder) holder, position);
        }

        /**
         * Inflates with moneyList as the parent for layout parameters, without attaching it.
         */
        public MoneyViewHolder createHolder(ViewGroup viewGroup, int viewType) {
            return new MoneyViewHolder(LayoutInflater.from(getApplicationContext())
                    .inflate(R.layout.item_withdraw_money, moneyList, false));
        }

        public void bindHolder(MoneyViewHolder holder, int position) {
            holder.bind(position, moneyItems.get(position));
        }

        @Override
        public int getItemCount() {
            return moneyItems == null ? 0 : moneyItems.size();
        }
    }

    class MoneyViewHolder extends RecyclerView.ViewHolder {

        public MoneyViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The click handler keeps the bound position. Every data change rebinds all items, so that
         * position stays current.
         */
        public void bind(final int position, Money money) {
            TextView textView = (TextView) itemView.findViewById(R.id.money_tv);
            TextView first = (TextView) itemView.findViewById(R.id.first_tv);
            if (money.isSelect) {
                itemView.setBackgroundResource(R.drawable.shape_withdraw_select_bg);
                textView.setTextAppearance(getApplicationContext(), R.style.Text_Small_White);
            } else {
                itemView.setBackgroundResource(R.drawable.shape_withdraw_unselect_bg);
                textView.setTextAppearance(getApplicationContext(), R.style.Text_Small_Black);
            }

            if (money.isFirst) {
                first.setVisibility(View.VISIBLE);
            } else {
                first.setVisibility(View.GONE);
            }

            textView.setText(MoneyFormatter.formatAmountText(getApplicationContext(), money.amount));
            ClickBinder.bindClick(itemView, view -> selectMoney(position));
        }
    }

    /**
     * Spaces the three-column grid: positions 0, 3 and 6 get a right margin, 2, 5 and 8 a left
     * one, and 1, 4 and 7 both. Every item also gets a 10dp top offset.
     */
    class MoneyItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            int marginSize = getResources().getDimensionPixelOffset(R.dimen.dp_5);
            if (position == 0 || position % 3 == 0) {
                outRect.right = marginSize;
            } else if ((position + 1) % 3 == 0) {
                outRect.left = marginSize;
            } else if ((position - 1) % 3 == 0 || position == 1) {
                outRect.right = marginSize;
                outRect.left = marginSize;
            }
            outRect.top = getResources().getDimensionPixelOffset(R.dimen.dp_10);
        }
    }

    /**
     * Clears the static countdown, so the next withdrawal screen treats the code as unsent and
     * sends a new one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        VerifyCodeDialog.countDown = null;
    }

    /**
     * Created in initViews and shown from the name line and the type 2 tip, so it is null until
     * the first config load succeeds.
     */
    RealNameDialog realNameDialog;

    /**
     * Handled on the main thread. REFRESH_BALANCE reloads the config, and with it the account info
     * and balance. CONTINUE_MAKE_MONEY closes this screen and asks the tabs to switch to
     * MAKE_MONEY.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent.Mine event) {
        switch (event) {
            case REFRESH_BALANCE:
                loadMoneyConfig();
                break;
            case CONTINUE_MAKE_MONEY:
                finish();
                TabFragment.postSwitchEvent(TabFragment.SwitchFragmentEvent.MAKE_MONEY);
                break;
        }
    }
}
