/*
 * Shows the balance in a formatted resource string and draws the part from index 5 up to the last
 * character at 30 dp.
 */
package com.fenterel.totoro.activity;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseActivity;

public class BalanceGrowthActivity extends BaseActivity {
    TextView balanceView;

    double balance;

    void close() {
        finish();
    }

    void showBalance() {
        String balanceDetail = String.format(getResources().getString(R.string.balance_growth_detail), balance);
        SpannableString sBalanceDetail = new SpannableString(balanceDetail);
        // Example: a 12-character result enlarges indices 5 to 10, leaving the first five and the
        // last characters at normal size.
        sBalanceDetail.setSpan(new AbsoluteSizeSpan(30, true), 5, balanceDetail.length() - 1,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        balanceView.setText(sBalanceDetail);
    }
}
