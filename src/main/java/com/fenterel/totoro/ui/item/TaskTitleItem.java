/*
 * Shows the heading of a task detail: a summary line and the task title in marquee text views,
 * then the reward amount followed by a currency label. bind rebuilds the money text from empty on
 * each call, because it appends to it.
 */
package com.fenterel.totoro.ui.item;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalderel.nuwa.Hack;

import com.fenterel.base.utils.DateUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.TaskDetail;
import com.fenterel.totoro.ui.widget.MarqueeTextView;
import com.fenterel.totoro.utils.MoneyFormatter;

public class TaskTitleItem extends LinearLayout {
    MarqueeTextView infoText;
    MarqueeTextView titleText;
    TextView moneyText;

    static {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public TaskTitleItem(Context context) {
        super(context);
    }

    public TaskTitleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaskTitleItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        infoText = (MarqueeTextView) findViewById(R.id.info_tv);
        titleText = (MarqueeTextView) findViewById(R.id.title_tv);
        moneyText = (TextView) findViewById(R.id.money_tv);
    }

    public void bind(TaskDetail detail) {
        // This is cleared first because the amount and the label below are appended; without it,
        // each rebind would add another amount.
        moneyText.setText("");
        // The resource is a format string that takes, in order, freeNum, the end time formatted by
        // DateUtils, and maxCheckTime.
        infoText.setText(String.format(getResources().getString(R.string.agent_detail_title_desc), detail.freeNum, DateUtils.formatDate(detail.endTime, DateUtils.DATE_FORMAT), detail.maxCheckTime));
        titleText.setText(detail.taskTitle);
        SpannableString money = new SpannableString(MoneyFormatter.formatMoney(detail.amount));
        // The span sets 30 dip (the second argument is true) over the whole amount. Because it is
        // inclusive at the start and exclusive at the end, the label appended after it is not
        // enlarged.
        money.setSpan(new AbsoluteSizeSpan(30, true), 0, money.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        moneyText.append(money);
        moneyText.append(getContext().getString(R.string.agent_mount_rmb));
    }


}
