/*
 * Shows one share task with its title and reward, and gives it two tap targets. The share text
 * posts the task object itself on the greenrobot default bus, and the title opens the task detail
 * screen for the task's id.
 */
package com.fenterel.totoro.ui.item;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.agent.ShareTask;
import com.fenterel.totoro.fragment.agent.TaskDetailActivity_;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.ui.util.ClickBinder;

import org.greenrobot.eventbus.EventBus;

public class InviteFriendTaskItem extends RelativeLayout {
    private TextView shareText;
    private TextView titleText;
    private TextView rewardText;

    public InviteFriendTaskItem(Context context) {
        super(context);
    }

    public InviteFriendTaskItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InviteFriendTaskItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        shareText = (TextView) findViewById(R.id.share_tv);
        titleText = (TextView) findViewById(R.id.title_tv);
        rewardText = (TextView) findViewById(R.id.reward_tv);
    }

    public void bind(final ShareTask.TaskList taskList) {
        // The event type is ShareTask.TaskList itself, so subscribers must listen for that class.
        ClickBinder.bindClick(shareText, view -> EventBus.getDefault().post(taskList));
        ClickBinder.bindClick(titleText, view -> TaskDetailActivity_.intentBuilder(getContext()).taskId(taskList.getId()).start());

        titleText.setText(taskList.getTitle());
        // The reward string resource takes the formatted share amount and the share integral as
        // text. Html.fromHtml then turns its markup into styled text.
        rewardText.setText(Html.fromHtml(getContext().getString(R.string.invite_friend_task_reward,
                MoneyFormatter.format(taskList.getShare_amount()), String.valueOf(taskList.getShare_integral()))));
    }
}
