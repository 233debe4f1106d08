/*
 * Rotates winner announcements. Each setText call fills the hidden child of the ViewSwitcher with
 * one styled line per entry and then flips to that child. Children must be LinearLayouts whose
 * children are TextViews. List entry i goes to TextView i, so the list needs at least as many
 * entries as the hidden row has TextViews.
 */
package com.fenterel.totoro.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.fenterel.base.utils.DateUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.LuckyPeople;
import com.fenterel.totoro.utils.SpanUtils;

import java.util.List;

/**
 * 用于用户中奖公告
 */
public class LinearSwitcher extends ViewSwitcher {
    public LinearSwitcher(Context context) {
        super(context);
    }

    public LinearSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Rejects non-LinearLayout children, because setText casts the next view to LinearLayout.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (!(child instanceof LinearLayout)) {
            throw new IllegalArgumentException("TextSwitcher children must be instances of LinearLayout");
        }

        super.addView(child, index, params);
    }

    /**
     * Writes into getNextView, the child not currently shown, so the visible row stays unchanged
     * until showNext swaps the two.
     */
    public void setText(List<LuckyPeople> luckyPeopleList) {
        LinearLayout nextView = (LinearLayout) getNextView();
        for (int i = 0; i < nextView.getChildCount(); i++) {
            TextView textView = (TextView) nextView.getChildAt(i);
            textView.setText("");
            textView.append(getResources().getString(R.string.congratulations_lucky_string));
            // User names longer than six characters are cut to their first six plus "...", so a
            // ten-character name shows as six characters and an ellipsis; the name and the goods
            // name are each wrapped in an orange span.
            textView.append(SpanUtils.createOrangeSpan(getContext(), luckyPeopleList.get(i).userName.length() > 6 ? luckyPeopleList.get(i).userName.substring(0, 6) + "..." : luckyPeopleList.get(i).userName));
            textView.append(getResources().getString(R.string.lucky_time_string, DateUtils.formatDuration(luckyPeopleList.get(i).time)));
            textView.append(SpanUtils.createOrangeSpan(getContext(), luckyPeopleList.get(i).goodsName));
        }

        showNext();
    }
}
