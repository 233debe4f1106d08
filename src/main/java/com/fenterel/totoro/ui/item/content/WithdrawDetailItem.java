/*
 * A row in the withdrawal and balance history with two binding modes. bindDetail shows the type,
 * time, amount and description, and hides the tax and tag views. bindInOutDetail shows the tag,
 * signs the amount by direction, puts the resulting balance in the event view, and shows tax only
 * when it is nonzero. A recycled row can be bound either way, so each method sets the visibility
 * it needs rather than relying on the earlier state.
 */
package com.fenterel.totoro.ui.item.content;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.base.utils.DateUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.AcceptedDetailsBean;
import com.fenterel.totoro.utils.MoneyFormatter;

public class WithdrawDetailItem extends RelativeLayout {
    private TextView eventView;
    private TextView timeView;
    private TextView changeView;
    private TextView nameView;
    private TextView taxView;
    private TextView tagView;

    public WithdrawDetailItem(Context context) {
        super(context);
    }

    public WithdrawDetailItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WithdrawDetailItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        eventView = findViewById(R.id.event_tv);
        timeView = findViewById(R.id.time_tv);
        changeView = findViewById(R.id.change_tv);
        nameView = findViewById(R.id.name_tv);
        taxView = findViewById(R.id.tax_tv);
        tagView = findViewById(R.id.tag_tv);
    }


    public void bindDetail(AcceptedDetailsBean.AcceptedDetail detail) {
        eventView.setText(detail.type_name);
        // date is passed to formatDate as it is, with no 1000 factor.
        timeView.setText(DateUtils.formatDate(detail.date, DateUtils.minuteFormat));
        changeView.setText(MoneyFormatter.format(detail.amount) + getResources().getString(R.string.yuan));
        nameView.setText(detail.desc);

        taxView.setVisibility(View.GONE);
        tagView.setVisibility(View.GONE);
    }

    /**
     * Shows the balance after the change, signed by in/out direction.
     */
    public void bindInOutDetail(AcceptedDetailsBean.AcceptedDetail detail) {

        tagView.setVisibility(View.VISIBLE);
        timeView.setText(DateUtils.formatDate(detail.date, DateUtils.minuteFormat));

        // Any in_out other than exactly IN, null included, takes the subtract branch. With
        // available_amount 1000 and amount 200, IN shows plus 200 and a balance of 1200; any other
        // value shows minus 200 and 800.
        if ("IN".equals(detail.in_out)) {
            changeView.setText(getResources().getString(R.string.plus_money, MoneyFormatter.format(detail.amount)));
            eventView.setText(MoneyFormatter.format(detail.available_amount + detail.amount)
                    + getResources().getString(R.string.yuan));

        } else {
            changeView.setText(getResources().getString(R.string.subtract_money, MoneyFormatter.format(detail.amount)));
            eventView.setText(MoneyFormatter.format(detail.available_amount - detail.amount)
                    + getResources().getString(R.string.yuan));
        }

        nameView.setText(detail.desc);
        // A tax of exactly zero hides the tax line; any other value, negative included, shows it.
        if (detail.tax == 0L) {
            taxView.setVisibility(View.GONE);
        } else {
            taxView.setVisibility(View.VISIBLE);
            taxView.setText(getResources().getString(R.string.withdraw_detail_item_tax, MoneyFormatter.format(detail.tax)));
        }
    }
}
