/*
 * Drives the withdraw screen: it shows the balance, offers amounts from AppConfig.withdrawScopes
 * as radio items, lets the user pick an optional withdraw red packet, and shows the resulting
 * total. Account data comes from the account cache in onViewCreated or from onAccountInfoLoaded.
 * refreshAccountInfo stores that account in the field and redraws the balance and red-packet text.
 * The withdraw button checks the selection, the account and the balance, then asks for extra info
 * or submits. The container opens a picker activity, and onActivityResult stores its result in
 * redPacket. A radio position is used directly as an index into withdrawScopes, so labels and
 * array must keep the same order.
 */
package com.fenterel.totoro.fragment.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.dalderel.nuwa.Hack;

import com.fenterel.base.concurrent.ThreadPool;
import com.fenterel.totoro.R;
import com.fenterel.totoro.stats.StatsReporter;
import com.fenterel.totoro.activity.MainActivity;
import com.fenterel.totoro.activity.mine.WithdrawRedPacketActivity;
import com.fenterel.totoro.config.AppConfig;
import butterknife.ButterKnife;
import com.fenterel.totoro.data.WithdrawRequestFactory;
import com.fenterel.totoro.data.cache.CacheRegistry;
import com.fenterel.totoro.data.net.model.AccountInfo;
import com.fenterel.totoro.data.net.model.WithdrawRedPacket;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.fragment.base.BaseViewPagerFragment;
import com.fenterel.totoro.ui.RadioGroupsLayout;
import com.fenterel.totoro.ui.widget.CongratulationDialog;
import com.fenterel.totoro.ui.widget.MultiColorDialog;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现页面
 *
 */
public class WithdrawFragment extends BaseViewPagerFragment {
    /**
     * 当前余额
     */
    @Bind(R.id.balance)
    TextView balance;

    /**
     * 提现记录
     */
    @Bind(R.id.withdraw_history)
    TextView withdrawHistory;

    /**
     * 收益明细
     */
    @Bind(R.id.income_detail)
    TextView incomeDetail;

    /**
     * 确认提现多少钱文本
     */
    @Bind(R.id.withdraw_money)
    TextView withdrawAmount;

    /**
     * 选择提现面值
     */
    @Bind(R.id.radio_groups)
    RadioGroupsLayout radioGroups;
    /**
     * 提现红包个数
     */
    @Bind(R.id.red_packet_count)
    TextView redPacketCount;
    /**
     * 提现面额对应的标签
     */
    private final List<String> amountLabels = new ArrayList<>();

    /**
     * 账户信息
     */
    private AccountInfo accountInfo;

    /**
     * 红包信息
     */
    private WithdrawRedPacket redPacket;

    static {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_withdraw;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before setupViews and refreshAccountInfo touch radioGroups, balance
        // and the text fields.
        ButterKnife.bind(this, view);
        setRefreshEnabled(false);
        setupViews();
        // A cached account fills the screen at once; otherwise the balance is set only when
        // onAccountInfoLoaded delivers one.
        AccountInfo accountInfo = (AccountInfo) CacheRegistry.getAccountCache().get();
        if (accountInfo != null) {
            refreshAccountInfo(accountInfo);
        }
    }

    /**
     * Called through the otto bus for each posted AccountInfo, replacing the stored account and
     * redrawing.
     */
    @Subscribe
    public void onAccountInfoLoaded(AccountInfo accountInfo) {
        refreshAccountInfo(accountInfo);
    }

    void setupViews() {
        // Clearing first keeps the labels from being added twice when setupViews runs again.
        amountLabels.clear();
        // Labels are added one per amount in withdrawScopes order, so radio position i maps back
        // to withdrawScopes[i].
        if (AppConfig.withdrawScopes != null && AppConfig.withdrawScopes.length > 0) {
            for (long amount : AppConfig.withdrawScopes) {
                amountLabels.add(MoneyFormatter.formatAmount(getActivity(), amount));
            }
            radioGroups.setData(amountLabels);
        } else {
            // 如果没有初始化配置数据,交给后台任务处理
            FragmentActivity activity = getActivity();
            // Without configured amounts, the radio group gets no data here; a LoadRedPacketsTask
            // is queued only when the host is MainActivity.
            if (activity instanceof MainActivity) {
                ThreadPool.execute(new LoadRedPacketsTask(this, activity));
            }
        }
        withdrawHistory.setOnClickListener(new HistoryClickListener(this));
        incomeDetail.setOnClickListener(new IncomeDetailClickListener(this));
        radioGroups.setOnItemCheckedListener(new RadioCheckedListener(this));
    }

    @OnClick({R.id.withdraw_red_packet_container, R.id.btn_withdraw })
    public void onClick(View view) {
        // Read before the switch; -1 means nothing is checked, and validateAmount rejects it with
        // a toast.
        long amount = getSelectedAmount();
        switch (view.getId()) {
            case R.id.btn_withdraw:
                // 直接提现动作
                if (validateAmount(amount)) {
                    tryWithdraw(amount);
                }
                break;
            case R.id.withdraw_red_packet_container:
                // 使用提现红包动作
                if (validateAmount(amount)) {
                    // 重新选择红包的时候需要清空之前选择的
                    resetRedPacket();
                    // The earlier packet is dropped before the picker opens, so cancelling leaves
                    // none chosen; request code 10 is matched in onActivityResult.
                    startActivityForResult(WithdrawRedPacketActivity.createIntent(getActivity(), amount), 10);
                }
                break;
        }
    }

    private boolean validateAmount(long amount) {
        // Any negative amount fails, including the -1 no-selection value; zero passes.
        if (amount < 0) {
            Toast.makeText(getActivity(), getString(R.string.select_withdraw_money_first_hint),
                    Toast.LENGTH_SHORT
                    )
                    .show();
            return false;
        }
        return true;
    }

    private void tryWithdraw(long amount) {
        // Falls back to the cache when no account has been stored yet.
        if (accountInfo == null) {
            accountInfo = (AccountInfo) CacheRegistry.getAccountCache().get();
        }
        if (accountInfo == null) {
            // 本地没有个人信息
            StatsReporter.getInstance().onNoAccount();
            Toast.makeText(getActivity(), getString(R.string.no_account_withdraw_hint),
                    Toast.LENGTH_SHORT
                    )
                    .show();
        } else {
            // For example, availableCash 500 against amount 1000 shows the not-enough dialog,
            // while equal values pass. An account whose totalWithdraw is 0 gets the add-info
            // dialog instead of a submit.
            if (accountInfo.availableCash >= amount) {
                if (accountInfo.totalWithdraw == 0) {
                    showAddInfoDialog();
                } else {
                    submitWithdraw(amount);
                }
            } else {
                // 余额不足
                showBalanceNotEnoughDialog();
            }
        }
    }

    private void submitWithdraw(long amount) {
        // Sends the user id and amount, plus the chosen packet's id as a Long or null when none is
        // chosen. WithdrawCallback is given this fragment and the amount.
        SubscriptionHelper.subscribeWithContext(getActivity(),
                WithdrawRequestFactory.create(AppPrefs.getUserId(), amount,
                        redPacket != null ? Long.valueOf(redPacket.id) : null
                        ),
                new WithdrawCallback(this, amount)
                );
    }

    private void showBalanceNotEnoughDialog() {
        MultiColorDialog.MultiColorDialogBuilder builder = new MultiColorDialog.MultiColorDialogBuilder(
                getContext());
        builder.setTheme(MultiColorDialog.DialogThemeType.THEME_NOT_ENOUGH);
        builder.setTitle(getResources().getString(R.string.balanceNotEnoughTitle));
        builder.setButtonText(getResources().getString(R.string.btn_confirm_text));
        // 余额不足弹出框的内容视图
        View contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_withdraw_balance_not_enough_content, null);
        TextView content = (TextView) contentView.findViewById(R.id.balanceNotEnoughDesc);
        // Requires withdrawScopes to hold at least one amount, since its first entry is formatted
        // into the message unchecked.
        content.setText(getString(R.string.balanceNotEnoughDesc,
                MoneyFormatter.formatAmount(getContext(), AppConfig.withdrawScopes[0])
                ));
        builder.setContentView(contentView);
        builder.setListener(new NotEnoughDialogListener(this));
        builder.create().showDialog();
    }

    private void showAddInfoDialog() {
        MultiColorDialog.MultiColorDialogBuilder builder = new MultiColorDialog.MultiColorDialogBuilder(
                getContext());
        builder.setTheme(MultiColorDialog.DialogThemeType.THEME_ADD_INFO);
        builder.setTitle(getResources().getString(R.string.addInfo_title));
        builder.setButtonText(getResources().getString(R.string.btn_add_info_text));
        // 补充信息弹出框的内容视图
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_addinfo_content, null);
        builder.setContentView(contentView);
        builder.setListener(new AddInfoDialogListener(this));
        builder.create().showDialog();
    }

    private void refreshAccountInfo(AccountInfo info) {
        accountInfo = info;
        // info is dereferenced at once, so callers must pass a non-null account.
        String text = getString(R.string.balance, MoneyFormatter.formatAmount(getContext(), info.availableCash));
        balance.setText(text);
        // 余额达到最低提现面额并且未展示过恭喜弹框时, 展示恭喜弹框
        if (AppConfig.withdrawScopes != null && AppConfig.withdrawScopes.length > 0
                && accountInfo.availableCash >= AppConfig.withdrawScopes[0]) {
            if (!AppPrefs.isCongratulationShown()) {
                // The flag is saved before the dialog shows, so later refreshes do not show it
                // again.
                AppPrefs.setCongratulationShown(true);
                // 显示弹框
                showCongratulationDialog();
            }
        }
        // 刷新红包显示
        refreshRedPacket(redPacket);
    }

    /**
     * 获取当前所选择的提现金额
     */
    private long getSelectedAmount() {
        int index = radioGroups.getCheckedRadioButtonPosition();
        // A checked index is assumed to lie within withdrawScopes.
        if (index < 0) {
            return -1;
        }
        return AppConfig.withdrawScopes[index];
    }

    /**
     * 显示恭喜对话框
     */
    private void showCongratulationDialog() {
        // withdrawScopes[0] is read unchecked; the only caller has already confirmed the array is
        // non-empty.
        CongratulationDialog dialog = new CongratulationDialog(getActivity());
        dialog.setTitle(R.string.dialog_congratulation_title);
        dialog.setMessageText(getString(R.string.dialog_congratulation_msg,
                MoneyFormatter.formatAmount(getActivity(), AppConfig.withdrawScopes[0])
                ));
        dialog.setActionButton(R.string.dialog_do_withdraw_button, new CongratulationDialogListener(this));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public String getTitle() {
        return getString(R.string.withdraw);
    }

    /**
     * 选择红包返回回调逻辑
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results of the picker started with code 10 are handled. Any result other than OK
        // clears the packet, while OK reads the serialized packet from the wd_red_packet extra.
        if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK) {
                redPacket = (WithdrawRedPacket) data.getSerializableExtra(
                        "wd_red_packet"
                        );
            } else {
                redPacket = null;
            }
            refreshRedPacket(redPacket);
        }
    }

    /**
     * 更新提现红包显示
     */
    private void refreshRedPacket(WithdrawRedPacket redPacket) {
        // The test reads the field while the text reads the parameter; each caller passes the
        // field, so both refer to the same packet.
        if (this.redPacket != null) {
            redPacketCount.setText(getString(R.string.withdraw_red_packet_using,
                    MoneyFormatter.formatAmount(redPacket.amount)
                    ));
        } else {
            updateRedPacketCountText();
        }
        // The total line is refreshed in both branches.
        updateWithdrawAmountText();
    }

    private void updateRedPacketCountText() {
        redPacketCount.setText(
                getString(R.string.total_count_desc, accountInfo == null ? 0 : accountInfo.totalUnusedRedPacketsCount));
    }

    final void resetRedPacket() {
        this.redPacket = null;
        // The field is always cleared, but the text is redrawn only while added, because getString
        // needs an attached host.
        if (isAdded()) {
            updateRedPacketCountText();
            updateWithdrawAmountText();
        }
    }

    private void updateWithdrawAmountText() {
        // With nothing checked, the total text keeps its previous value.
        if (radioGroups.getCheckedRadioButtonPosition() >= 0) {
            long amount = AppConfig.withdrawScopes[radioGroups.getCheckedRadioButtonPosition()];

            // For example, amount 1000 with a packet of 200 shows 1000, 200 and a total of 1200.
            if (redPacket != null) {
                withdrawAmount.setText(getString(R.string.withdraw_fragment_total_withdraw_with_red_packet_amount,
                        MoneyFormatter.formatAmount(amount), MoneyFormatter.formatAmount(redPacket.amount),
                        MoneyFormatter.formatAmount(amount + redPacket.amount)
                        ));
            } else {
                withdrawAmount.setText(getString(R.string.withdraw_fragment_total_withdraw_amount,
                        MoneyFormatter.formatAmount(amount)
                        ));
            }
        }
    }
}
