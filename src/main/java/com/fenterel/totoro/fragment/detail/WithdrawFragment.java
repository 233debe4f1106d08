/*
 * Runs the withdrawal screen: the user picks one of the amounts in AppConfig.withdrawScopes, may
 * pick a red packet, and withdraws through Alipay or WeChat. initView builds the amount choices
 * and starts two requests, one for the account, whose balance and unused red-packet count fill the
 * texts, and one for follow info. Amount changes and the picker's result reset or set
 * selectedRedPacket and redraw the packet and total lines. Both withdrawal paths need a checked
 * amount, a loaded account and enough balance. Alipay then opens its own screen, while WeChat
 * submits directly and routes on the response code.
 */
package com.fenterel.totoro.fragment.detail;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fenterel.base.utils.BitmapFileWriter;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.keys.md5.Md5Util;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.mine.AlipayWithdrawActivity_;
import com.fenterel.totoro.activity.mine.CompleteUserInfoActivity_;
import com.fenterel.totoro.activity.mine.WithdrawRedPacketActivity;
import com.fenterel.totoro.config.AppConfig;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.AccountInfo;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.FollowResult;
import com.fenterel.totoro.data.net.model.WithdrawRedPacket;
import com.fenterel.totoro.fragment.base.BaseFragment;
import com.fenterel.totoro.service2.AccountRefresher;
import com.fenterel.totoro.ui.RadioGroupsLayout;
import com.fenterel.totoro.ui.widget.ColorDialog;
import com.fenterel.totoro.utils.AnalyticsUtils;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.FragmentNavigator;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.totoro.utils.SavePhotoUtil;
import com.fenterel.ui.util.ClickBinder;
import com.fenterel.ui.util.DialogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class WithdrawFragment extends BaseFragment {

    /**
     * The WeChat path shows the minimum-amount tip only when the selected amount equals this value
     * exactly.
     */
    private static int wechatMinAmount = 10;
    TextView totalAmountTv;
    RadioGroupsLayout amountGroup;
    TextView redPacketTv;
    LinearLayout qrcodeContainer;
    TextView searchDescTv;
    ImageView searchPicIv;
    ImageView qrcodeIv;
    TextView balanceTv;
    String alipayMobile;
    String wechatMobile;
    /**
     * Label sent together with the available cash in the enter-withdraw analytics event.
     */
    String cashCacheKey = "首页弹窗";
    /**
     * Labels are kept in the same order as AppConfig.withdrawScopes, so a checked position indexes
     * both.
     */
    private List<String> amountLabels = new ArrayList<>();
    /**
     * Null until this fragment's own account request returns; only updateAccount sets it, and both
     * withdrawal paths stop while it is null.
     */
    private AccountInfo accountInfo;
    private FollowResult followResult;
    /**
     * Null when no packet is chosen. It is set only from the picker's OK result, and
     * resetRedPacket clears it on an amount change and before the picker opens, while the fragment
     * is attached.
     */
    private WithdrawRedPacket selectedRedPacket;

    void exit() {
        getActivity().finish();
    }

    /**
     * Amounts are set up first; the two requests then run independently and may finish in either
     * order.
     */
    void initView() {
        setTitle(R.string.withdraw);
        setActionButtonVisible(false);
        setupAmounts();
        loadAccountInfo();
        loadFollowInfo();

    }

    private void setupAmounts() {
        amountLabels.clear();
        // Example: withdrawScopes {10, 50} yields two formatted labels at positions 0 and 1; a
        // null or empty config sets no labels, but the listener is still attached.
        if (AppConfig.withdrawScopes != null && AppConfig.withdrawScopes.length > 0) {
            for (long amount : AppConfig.withdrawScopes) {
                amountLabels.add(MoneyFormatter.formatMoney(getActivity(), amount));
            }
            amountGroup.setData(amountLabels);
        }
        amountGroup.setOnItemCheckedListener(new RadioGroupsLayout.OnItemCheckedListener() {
            @Override
            public void onItemChecked(RadioButton button, int position) {
                // The picker is opened for the selected amount, so a packet is not kept across
                // amount changes.
                resetRedPacket();
            }
        });
    }

    private void loadFollowInfo() {
        SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchFollowResult(AppPrefs.getUnionId()), new Action1<FollowResult>() {
            @Override
            public void call(FollowResult followResult) {
                onFollowResult(followResult);
            }

            public void onFollowResult(final FollowResult followResult) {
                WithdrawFragment.this.followResult = followResult;
                // A null or empty QR code URL hides the whole follow section.
                if (!TextUtils.isEmpty(followResult.qrcodePicUrl)) {
                    qrcodeContainer.setVisibility(View.VISIBLE);
                    searchDescTv.setText(followResult.searchDesc);
                    GlideImageHelper.loadImageWithoutFade(WithdrawFragment.this, followResult.searchPicUrl, searchPicIv);
                    GlideImageHelper.loadImageWithoutFade(WithdrawFragment.this, followResult.qrcodePicUrl, qrcodeIv);

                    ClickBinder.bindClick(qrcodeIv, new Action1<View>() {
                        @Override
                        public void call(View view) {
                            onQrcodeClick(view);
                        }

                        public void onQrcodeClick(View view) {
                            // Enabled first so getDrawingCache returns the view's rendered bitmap
                            // to write out.
                            qrcodeIv.setDrawingCacheEnabled(true);
                            // The name is derived from the current time in milliseconds, giving
                            // each click its own input to Md5Util.md5Chars.
                            File file = BitmapFileWriter.writeBitmap(new File("/sdcard/sds/"), qrcodeIv.getDrawingCache(), Md5Util.md5Chars("" + System.currentTimeMillis()));
                            SavePhotoUtil.scanSavedImage(file, getActivity());
                        }
                    });
                } else {
                    qrcodeContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    private void loadAccountInfo() {
        SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchAccountInfo(AppPrefs.getUnionId()),
                new Action1<AccountInfo>() {
                    @Override
                    public void call(AccountInfo accountInfo) {
                        onAccountInfo(accountInfo);
                    }

                    // Each response is tracked first, then stored through updateAccount, which
                    // also redraws the red-packet, total and balance texts.
                    public void onAccountInfo(AccountInfo accountInfo) {
                        AnalyticsUtils.trackEnterWithdraw(cashCacheKey, accountInfo.availableCash);
                        updateAccount(accountInfo);
                    }
                });
    }

    public void onButtonClick(View view) {
        // Read for every button: amount is -1 when nothing is checked, and id is null when no
        // packet is selected.
        final long amount = getSelectedAmount();
        Long id = selectedRedPacket == null ? null : selectedRedPacket.id;
        switch (view.getId()) {
            // The picker opens even with no amount checked, in which case it is given -1.
            case R.id.withdraw_red_packet_container:
                openRedPacketPicker();
                break;
            case R.id.btn_withdraw_alipay:
                if (checkAmountSelected(amount)) {
                    onAlipayWithdraw(amount, id);
                }
                break;
            case R.id.btn_withdraw_wechat:
                if (checkAmountSelected(amount)) {
                    onWechatWithdraw(amount, id);
                }
                break;
        }
    }

    private void openRedPacketPicker() {
        resetRedPacket();
        // Request code 10 is what onActivityResult matches; the selection was cleared just before,
        // so leaving the picker without a result keeps none.
        startActivityForResult(WithdrawRedPacketActivity.createIntent(getActivity(), getSelectedAmount()), 10);
    }

    private boolean checkAmountSelected(long amount) {
        // Only negative values mean no selection, since getSelectedAmount returns -1 for that
        // case.
        if (amount < 0) {
            ToastUtils.show(R.string.select_withdraw_money_first_hint);
            return false;
        }

        return true;
    }

    private void onWechatWithdraw(final Long amount, final Long id) {
        // A refresh is requested and the user is told, but this call does not wait for it;
        // accountInfo changes only when this fragment's own request returns.
        if (accountInfo == null) {
            AccountRefresher.getInstance().refreshAccount();
            Toast.makeText(getActivity(), getString(R.string.no_account_withdraw_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        // Example: amount 10 shows the tip and submits nothing; 50 with availableCash 80 submits;
        // 50 with availableCash 30 shows the balance dialog.
        if (amount == wechatMinAmount) {
            DialogUtils.showMessage(getActivity(), getString(R.string.withdraw_wechat_min_amount_tip));
            return;
        } else {
            if (accountInfo.availableCash >= amount) {
                submitWithdraw(amount, id);
            } else {
                showBalanceNotEnoughDialog();
            }
        }
    }

    private void onAlipayWithdraw(final Long amount, final Long id) {
        if (accountInfo == null) {
            AccountRefresher.getInstance().refreshAccount();
            Toast.makeText(getActivity(), getString(R.string.no_account_withdraw_hint), Toast.LENGTH_SHORT).show();
            return;
        }
        // Alipay does not submit here; the Alipay withdraw screen gets the amount, the packet id
        // and the account mobile.
        if (accountInfo.availableCash >= amount) {
            AlipayWithdrawActivity_.builder(getContext()).amount(amount).redPacketId(id).mobile(accountInfo.mobile).start();
            AnalyticsUtils.trackWithdrawType(amount, alipayMobile);
        } else {
            showBalanceNotEnoughDialog();
        }
    }

    private void submitWithdraw(final Long amount, final Long id) {
        SubscriptionHelper.subscribeWithContext(getActivity(),
                RemoteDataApi.withdraw(amount, id, null, null, null,
                        null, null, null), new Action1<BaseResponse<Void>>() {
                    @Override
                    public void call(BaseResponse<Void> baseResponse) {
                        onWithdrawResponse(baseResponse);
                    }

                    public void onWithdrawResponse(final BaseResponse<Void> baseResponse) {
                        // Code 200 opens the success screen and 500200 opens the user-info screen
                        // asking for a mobile number. Code 500204 opens that screen without the
                        // prompt, passing the known mobile, and any other code shows the server
                        // message.
                        switch (baseResponse.code) {
                            case "200":
                                FragmentNavigator.startFragment(getContext(), new SuccessWithdrawFragment());
                                break;
                            case "500200":
                                CompleteUserInfoActivity_.intentBuilder(getContext()).needMobile(true).amount(amount).redPacketId(id).start();
                                break;
                            case "500204":
                                AnalyticsUtils.trackWithdrawType(amount, wechatMobile);
                                // accountInfo is non-null here because onWechatWithdraw returns
                                // before submitting when it is null.
                                CompleteUserInfoActivity_.intentBuilder(getContext()).needMobile(false).amount(amount).redPacketId(id).mobile(accountInfo.mobile).start();
                                break;
                            default:
                                DialogUtils.showMessage(getActivity(), baseResponse.message);
                                break;
                        }
                    }
                });
    }

    private void showBalanceNotEnoughDialog() {
        ColorDialog.Builder builder = new ColorDialog.Builder(getContext());
        builder.setThemeType(ColorDialog.DialogThemeType.THEME_NOT_ENOUGH);
        builder.setTitle(getResources().getString(R.string.balanceNotEnoughTitle));
        builder.setAffirmText(getResources().getString(R.string.btn_confirm_text));
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_withdraw_balance_not_enough_content, null);
        TextView tv = (TextView) view.findViewById(R.id.balanceNotEnoughDesc);
        // Index 0 exists here: this dialog is reached only after a checked position was found in
        // withdrawScopes, so the array is non-empty.
        tv.setText(getString(R.string.balanceNotEnoughDesc, MoneyFormatter.formatMoney(getContext(), AppConfig.withdrawScopes[0])));
        builder.setCustomView(view);
        builder.setAffirmListener(new ColorDialog.OnDialogButtonClickListener() {
            @Override
            public void onClick(ColorDialog dialog) {
                dialog.hideDialog();
            }
        });
        builder.build().showDialog();
    }

    private void updateAccount(AccountInfo info) {
        this.accountInfo = info;
        AccountRefresher.getInstance().updateAccount(info);
        // Redrawn here because the unused-packet count, shown when no packet is chosen, comes from
        // this account.
        updateRedPacketInfo(selectedRedPacket);
        balanceTv.setText(getResources().getString(R.string.balance_common_title_balance, MoneyFormatter.formatAmount(info.availableCash)));
    }

    private long getSelectedAmount() {
        int pos = amountGroup.getCheckedRadioButtonPosition();
        // Example: with withdrawScopes {10, 50, 100} and the second choice checked, pos 1 gives
        // 50; with no choice it returns -1.
        return pos < 0 ? -1 : AppConfig.withdrawScopes[pos];
    }

    @Override
    public String getTitle() {
        return getString(R.string.withdraw);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code is handled; any result other than RESULT_OK, cancel
        // included, clears the selection.
        if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK) {
                // An OK result is expected to carry the packet under wd_red_packet.
                selectedRedPacket = (WithdrawRedPacket) data.getSerializableExtra("wd_red_packet");
            } else {
                selectedRedPacket = null;
            }
            updateRedPacketInfo(selectedRedPacket);
        }
    }

    private void updateRedPacketInfo(WithdrawRedPacket packet) {
        // Every caller passes selectedRedPacket, so the field check covers the parameter; isAdded
        // keeps getString from running while detached.
        if (selectedRedPacket != null && isAdded()) {
            redPacketTv.setText(getString(R.string.withdraw_red_packet_using, MoneyFormatter.formatAmount(packet.amount)));
        } else {
            updateTotalCountText();
        }
        updateTotalAmountText();
    }

    private void updateTotalCountText() {
        if (isAdded()) {
            // Shows 0 until the account has loaded.
            redPacketTv.setText(getString(R.string.total_count_desc, (accountInfo == null ? 0 : accountInfo.totalUnusedRedPacketsCount)));
        }
    }

    private void resetRedPacket() {
        if (isAdded()) {
            selectedRedPacket = null;
            updateTotalCountText();
            updateTotalAmountText();
        }
    }

    private void updateTotalAmountText() {
        if (isAdded()) {
            // With no amount checked, the total text is left unchanged.
            if (amountGroup.getCheckedRadioButtonPosition() < 0) return;
            long withdrawAmount = AppConfig.withdrawScopes[amountGroup.getCheckedRadioButtonPosition()];
            if (selectedRedPacket != null) {
                // Example: amount 50 with a packet of 5 passes 50, 5 and their sum 55, each
                // through formatAmount.
                totalAmountTv.setText(getString(R.string.withdraw_fragment_total_withdraw_with_red_packet_amount,
                        MoneyFormatter.formatAmount(withdrawAmount), MoneyFormatter.formatAmount(selectedRedPacket.amount), MoneyFormatter.formatAmount(withdrawAmount + selectedRedPacket.amount)));
            } else {
                totalAmountTv.setText(getString(R.string.withdraw_fragment_total_withdraw_amount, MoneyFormatter.formatAmount(withdrawAmount)));
            }
        }
    }
}
