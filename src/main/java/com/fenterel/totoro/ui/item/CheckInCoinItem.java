/*
 * Shows one day cell of a check-in strip: a day label, a status image and an amount. bindData
 * first writes the generic day label and amount and makes the amount visible. Day 0 then replaces
 * the label with today's text and uses checkedToday, while any other day uses checked to pick the
 * image.
 */
package com.fenterel.totoro.ui.item;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;

public class CheckInCoinItem extends LinearLayout{

    private TextView days;
    private ImageView status;
    private TextView amount;

    public CheckInCoinItem(Context context) {
        super(context);
    }

    public CheckInCoinItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckInCoinItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        days = (TextView) findViewById(R.id.days_tv);
        status = (ImageView) findViewById(R.id.status_rl);
        amount = (TextView) findViewById(R.id.amount_tv);
    }

    public void bindData(int day, String amountStr, boolean checkedToday, boolean checked, int position) {
        days.setText(getResources().getString(R.string.much_day, String.valueOf(day)));
        amount.setText("+" + amountStr);
        // Reset on every bind because day 0 with checkedToday hides the amount, and a reused cell
        // would otherwise stay hidden.
        amount.setVisibility(VISIBLE);

        // For example, day 0 with checkedToday true shows the today-ed image and no amount. Day 3
        // with checked false shows much_day filled with 3 and the normal image.
        if (day == 0) {
            days.setText(getResources().getString(R.string.today));
            if (checkedToday) {
                status.setImageResource(R.drawable.check_in_coin_normal_today_ed);
                amount.setVisibility(GONE);
            } else {
                status.setImageResource(R.drawable.check_in_coin_normal);
            }
        } else {
            if (checked) {
                status.setImageResource(R.drawable.check_in_coin_normal_ed);
            } else {
                status.setImageResource(R.drawable.check_in_coin_normal);
            }
        }

    }
}
