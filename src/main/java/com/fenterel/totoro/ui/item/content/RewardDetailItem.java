/*
 * A row in the reward history that shows the event status, the time and the points change.
 * onFinishInflate caches the three text views, and bindReward must run after it.
 */
package com.fenterel.totoro.ui.item.content;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.base.utils.DateUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.RewardDetail;
import com.fenterel.totoro.utils.SpanUtils;

public class RewardDetailItem extends RelativeLayout {
    private TextView eventView;
    private TextView timeView;
    private TextView changeView;

    public RewardDetailItem(Context context) {
        super(context);
    }

    public RewardDetailItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RewardDetailItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        eventView = findViewById(R.id.event_tv);
        timeView = findViewById(R.id.time_tv);
        changeView = findViewById(R.id.change_tv);
    }

    public void bindReward(RewardDetail.Reward reward) {
        eventView.setText(reward.status);
        // time is read as seconds, scaled to milliseconds with 1000L, and shown in the
        // date-and-time format.
        timeView.setText(DateUtils.formatDate(reward.time * 1000L, DateUtils.dateTimeFormat));
        // The change text is rebuilt from empty and then appended to, so an integral of 50 shows
        // as 50 followed by the reward_integral label sized to dp_14.
        changeView.setText("");
        changeView.append(String.valueOf(reward.integral));
        changeView.append(SpanUtils.createSizeSpan(getResources().getDimensionPixelOffset(R.dimen.dp_14), getResources().getString(R.string.reward_integral)));
    }
}
