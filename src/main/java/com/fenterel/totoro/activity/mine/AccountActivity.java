/*
 * Shows the cash balance and coin count that fetchAccountInfo returns for the stored union id, and
 * opens the withdraw, exchange, WithdrawDetail and PresentRecord screens. The response returns
 * through AccountInfoAction to onAccountInfoLoaded, which fills the two text views through
 * showAccountInfo.
 */
package com.fenterel.totoro.activity.mine;

import android.text.TextUtils;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseAnnoActovity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.AccountInfo;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.MoneyFormatter;

public class AccountActivity extends BaseAnnoActovity {

    TextView balanceText;

    TextView coinText;

    String accountLabel;

    /**
     * Same target as openWithdrawFromBalance. Both pass accountLabel, which is read from resources
     * before the views are bound.
     */
    void openWithdraw() {
        WithdrawActivity_.intentBuilder(this)
                .accountLabel(accountLabel)
                .start();
    }

    void openWithdrawFromBalance() {
        WithdrawActivity_.intentBuilder(this)
                .accountLabel(accountLabel)
                .start();
    }

    void openExchange() {
        ExchangeActivity_.intent(this).start();
    }

    void openExchangeFromCoin() {
        ExchangeActivity_.intent(this).start();
    }

    void openWithdrawDetail() {
        WithdrawDetailActivity_.intentBuilder(this).start();
    }

    void openPresentRecord() {
        PresentRecordActivity_.intent(this).start();
    }

    void initView() {
        tintStatusBar(R.color.white);
        setLightStatusBar(true);
        loadAccountInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first load happens in initView; reload only once data has been shown
        if (!TextUtils.isEmpty(balanceText.getText().toString())) {
            loadAccountInfo();
        }
    }

    private void loadAccountInfo() {
        SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchAccountInfo(AppPrefs.getUnionId()),
                AccountInfoAction.create(this));
    }

    static void onAccountInfoLoaded(AccountActivity activity, AccountInfo info) {
        activity.showAccountInfo(info);
    }

    void showAccountInfo(AccountInfo info) {
        // availableCash goes through MoneyFormatter.formatCash, while integral is shown as a plain
        // decimal number.
        balanceText.setText(MoneyFormatter.formatCash(this, info.availableCash));
        coinText.setText(String.valueOf(info.integral));
    }
}
