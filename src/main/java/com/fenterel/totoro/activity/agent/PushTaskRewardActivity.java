/*
 * Reward screen. showRewardText appends the received amount between a header and a currency unit
 * on amountView, closeActivity only finishes, and openWithdrawDetail opens the withdrawal detail
 * screen before finishing.
 */
package com.fenterel.totoro.activity.agent;

import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseAnnoActovity;
import com.fenterel.totoro.activity.mine.WithdrawDetailActivity_;
import com.fenterel.totoro.utils.SpanUtils;

import java.math.BigDecimal;

public class PushTaskRewardActivity extends BaseAnnoActovity{

    // View and extra are filled in by PushTaskRewardActivity_
    BigDecimal amount;
    TextView amountView;

    void closeActivity() {
        finish();
    }

    void openWithdrawDetail() {
        WithdrawDetailActivity_.intentBuilder(this).start();
        // Finishing after the start takes the reward screen off the back stack.
        finish();
    }

    void showRewardText() {
        amountView.append(SpanUtils.createColorSizeSpan(this, R.color.colorOrange, 100, getString(R.string.book_in_header_desc)));
        // Size 140, against 100 and 60 for the text around it, gives the amount the largest of the
        // three values.
        amountView.append(SpanUtils.createColorSizeSpan(this, R.color.colorOrange, 140, String.valueOf(amount)));
        amountView.append(SpanUtils.createColorSizeSpan(this, R.color.colorOrange, 60, getString(R.string.yuan)));
    }

}
