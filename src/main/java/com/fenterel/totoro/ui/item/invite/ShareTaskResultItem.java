/*
 * Shows the result figures for one share task: title, per-share reward, open count, finish count,
 * total amount and total integral. onFinishInflate caches the child views and must run before
 * bind. Tapping the info icon opens the result fragment, and tapping the title opens the task
 * detail activity; both are keyed by the entry's task_id.
 */
package com.fenterel.totoro.ui.item.invite;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.agent.ShareMyTaskList;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.ui.util.ClickBinder;

public class ShareTaskResultItem extends LinearLayout {
    private TextView titleView;
    private TextView amountView;
    private TextView openNumView;
    private TextView completeView;
    private TextView sumAmountView;
    private TextView coinView;
    private ImageView infoIconView;
    private TextView rewardCoinView;

    public ShareTaskResultItem(Context context) {
        super(context);
    }

    public ShareTaskResultItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareTaskResultItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.title_tv);
        amountView = (TextView) findViewById(R.id.amount_tv);
        openNumView = (TextView) findViewById(R.id.open_num_tv);
        completeView = (TextView) findViewById(R.id.complete_tv);
        // The total amount view is looked up under the reward_tv id.
        sumAmountView = (TextView) findViewById(R.id.reward_tv);
        coinView = (TextView) findViewById(R.id.coin_tv);
        infoIconView = (ImageView) findViewById(R.id.info_iv);
        rewardCoinView = (TextView) findViewById(R.id.reward_coin_tv);
    }


    public void bind(ShareMyTaskList.TaskList task) {
        titleView.setText(task.getTask_title());
        String text = getResources().getString(
                R.string.share_task_reward,
                MoneyFormatter.formatAmount(task.getTask_share_amount()),
                String.valueOf(task.getTask_share_integral())
        );
        // Uses the same resource and HTML parsing as ShareTaskItem, fed from the task_share_
        // fields, so both rows render the reward text the same way.
        amountView.setText(Html.fromHtml(text));
        openNumView.setText(getResources().getString(R.string.share_task_result_open_num, task.getOpen_num()));
        // The finish count is joined to a fixed suffix rather than taken from a string resource;
        // for example, 3 gives "3人".
        completeView.setText(task.getFinish_num() + "人");
        // Unlike the per-share amount, the total uses formatAmountWithUnit, which also needs the
        // context.
        sumAmountView.setText(MoneyFormatter.formatAmountWithUnit(getContext(), task.getSum_amount()));
        rewardCoinView.setText(String.valueOf(task.getSum_integral()));
        ClickBinder.bindClick(infoIconView, ShareTaskResultFragmentAction.create(this, task));
        ClickBinder.bindClick(titleView, ShareTaskResultDetailAction.create(this, task));
    }
}
