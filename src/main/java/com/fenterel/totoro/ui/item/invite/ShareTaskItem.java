/*
 * Shows one share task row. bind attaches a post action to the share button, which hands the task
 * to EventBus subscribers, and a detail action to the title, then fills the title and reward text.
 * onFinishInflate must run first so the views are set.
 */
package com.fenterel.totoro.ui.item.invite;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.agent.ShareTask;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.ui.util.ClickBinder;

public class ShareTaskItem extends RelativeLayout {
    private TextView submitView;
    private TextView titleView;
    private TextView rewardView;

    public ShareTaskItem(Context context) {
        super(context);
    }

    public ShareTaskItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareTaskItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        submitView = (TextView) findViewById(R.id.share_tv);
        titleView = (TextView) findViewById(R.id.title_tv);
        rewardView = (TextView) findViewById(R.id.reward_tv);
    }

    public void bind(ShareTask.TaskList task) {
        ClickBinder.bindClick(submitView, ShareTaskPostAction.create(task));
        ClickBinder.bindClick(titleView, ShareTaskDetailAction.create(this, task));
        titleView.setText(task.getTitle());
        String reward = getContext().getString(
                R.string.share_task_reward,
                MoneyFormatter.formatAmount(task.getShare_amount()),
                String.valueOf(task.getShare_integral())
        );
        // The reward string is parsed as HTML so that markup in the share_task_reward resource
        // renders. Its two arguments are the formatted share amount and the integral as text.
        rewardView.setText(Html.fromHtml(reward));
    }
}
