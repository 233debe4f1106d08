/*
 * Shows one judge task as a card with its title, total amount over question count, remaining count
 * and an optional badge. A tap opens JudgeDetailActivity_ for the task's id. Each bind records a
 * view-tracking call with the task's amount, count and id.
 */
package com.fenterel.totoro.ui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.base.utils.ArithmeticUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.agent.JudgeDetailActivity_;
import com.fenterel.totoro.data.net.model.judge.JudgeTask;
import com.fenterel.totoro.utils.AnalyticsUtils;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.ui.util.ClickBinder;

import rx.functions.Action1;

public class JudgeTaskItem extends RelativeLayout {
    private TextView amountText;
    private TextView titleText;
    private TextView stateText;
    private TextView unitPriceText;
    private TextView dateText;

    public JudgeTaskItem(Context context) {
        super(context);
    }

    public JudgeTaskItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JudgeTaskItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        amountText = (TextView) findViewById(R.id.judge_amount_tv);
        titleText = (TextView) findViewById(R.id.judge_title_tv);
        stateText = (TextView) findViewById(R.id.judge_state_tv);
        unitPriceText = (TextView) findViewById(R.id.judge_unit_price_tv);
        dateText = (TextView) findViewById(R.id.judge_date_tv);
    }

    /**
     * A null judge leaves the row untouched, so it keeps whatever it showed before, and tracking
     * is skipped. isFirstItem only changes the top margin.
     */
    public void bind(final JudgeTask.JudgeList judge, boolean isFirstItem, String pageName) {
        if (judge != null) {
            int paddingTop = getResources().getDimensionPixelOffset(R.dimen.dp_16);
            int paddingVertical = getResources().getDimensionPixelOffset(R.dimen.dp_4);
            int paddingHorizontal = getResources().getDimensionPixelOffset(R.dimen.dp_12);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Left and right margins are dp_12 and the bottom is dp_4. The top is dp_16 for the
            // first item and dp_4 otherwise, so two neighbouring cards are separated by two dp_4
            // offsets.
            layoutParams.setMargins(paddingHorizontal, isFirstItem ? paddingTop : paddingVertical, paddingHorizontal, paddingVertical);
            setLayoutParams(layoutParams);

            titleText.setText(judge.title);

            // order 0 hides the badge; any other value shows it with the thumbs_up background.
            if (judge.order == 0) {
                stateText.setVisibility(View.GONE);
            } else {
                stateText.setVisibility(View.VISIBLE);
                stateText.setBackgroundResource(R.mipmap.thumbs_up);
            }
            // The text is the formatted result of multiplyToInt on amount and show_nums, then "/",
            // then show_nums and the question label. With show_nums 5 it reads
            // "<formatted>/5<label>".
            amountText.setText(MoneyFormatter.formatWithContext(getContext(), ArithmeticUtils.multiplyToInt(judge.amount, judge.show_nums)) + "/" + judge.show_nums + getResources().getString(R.string.question_string));
            // Cleared on each bind so a recycled card shows no stale unit price.
            unitPriceText.setText("");

            // nums is passed straight into the agent_item_task_surplus format string.
            dateText.setText(getResources().getString(R.string.agent_item_task_surplus, judge.nums));

            ClickBinder.bindClick(this, new Action1() {
                @Override
                public void call(Object o) {
                    onItemClick((View) o);
                }

                public void onItemClick(View view) {
                    JudgeDetailActivity_.createIntentBuilder(getContext()).withId(judge.id).start();
                }
            });
            AnalyticsUtils.trackViewTaskTable(pageName, judge.title, judge.amount, judge.nums, judge.id);
        }
    }
}
