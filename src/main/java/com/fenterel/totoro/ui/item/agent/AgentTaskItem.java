/*
 * Task-list row that shows a task's title, a new-task marker, a status or recommendation label,
 * the remaining count, the deadline and the reward, with a button that toggles whether the task is
 * ignored. bind fills the views found in onFinishInflate. On an OK server response the toggle logs
 * an ignore or cancel-ignore event, flips the task's flag and posts the task on the EventBus.
 * Tapping the row opens the task detail screen, and each bind records an analytics view event. A
 * null task leaves the row unchanged.
 */
package com.fenterel.totoro.ui.item.agent;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.base.utils.DateUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.AgentValidTaskInfoBean;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.fragment.agent.TaskDetailActivity_;
import com.fenterel.totoro.utils.AnalyticsUtils;
import com.fenterel.totoro.utils.MobclickEvents;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.util.ClickBinder;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class AgentTaskItem extends RelativeLayout {

	private TextView titleTv;
	private TextView ignoreTv;
	private TextView stateTv;
	private TextView amountTv;
	private TextView countTv;
	private TextView dateTv;
	private TextView newTaskTv;

	public AgentTaskItem(Context context) {
		super(context);
	}

	public AgentTaskItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AgentTaskItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleTv = (TextView) findViewById(R.id.item_agent_title_tv);
		ignoreTv = (TextView) findViewById(R.id.agent_home_item_ignore_tv);
		stateTv = (TextView) findViewById(R.id.item_agent_state_tv);
		amountTv = (TextView) findViewById(R.id.item_agent_volid_amout_tv);
		countTv = (TextView) findViewById(R.id.item_agent_count_tv);
		dateTv = (TextView) findViewById(R.id.item_agent_date_tv);
		newTaskTv = (TextView) findViewById(R.id.new_task_tv);
	}

	public void bind(final AgentValidTaskInfoBean task, boolean isDistribute, String source) {
		if (null == task)
			return;

		titleTv.setSingleLine(true);
		titleTv.setEllipsize(TextUtils.TruncateAt.END);
		// Every space is removed, so " New  task " shows as "Newtask".
		titleTv.setText(task.title.trim().replace(" ", ""));
		if (task.isNew) {
			newTaskTv.setVisibility(VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the marker's space, so the row's layout does not
			// shift between new and old tasks.
			newTaskTv.setVisibility(INVISIBLE);
		}
		if (!task.isIgnore) {
			ignoreTv.setText(R.string.agent_ignore);
		} else {
			ignoreTv.setText(R.string.agent_revoke_ignore);
		}
		ignoreTv.setTextColor(getResources().getColor(R.color.color_ff727272));
		ignoreTv.setEnabled(true);
		ignoreTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The request carries the negated flag. The event to log is chosen from the flag
				// before it is flipped, so an ignored task logs cancelIgnore and an active one
				// logs ignore.
				SubscriptionHelper.subscribe(RemoteDataApi.ignoreTask(task.id, !task.isIgnore), new Action1<BaseResponse>() {
					@Override
					public void call(BaseResponse response) {
						if (ResponseUtils.checkResponseOk(response)) {
							if(task.isIgnore) {
								MobclickEvents.cancelIgnore(getContext());
							} else {
								MobclickEvents.ignore(getContext());
							}
							task.isIgnore = !task.isIgnore;
							EventBus.getDefault().post(task);
						}
					}
				});

			}
		});
		stateTv.setText("");
		stateTv.setBackgroundResource(R.color.transparent);
		// Label text, background and style are reset first because the branches below set only
		// some of them. Without this reset, the red style from a nameless recommendation would
		// remain when the same view is bound again.
		stateTv.setTextAppearance(getContext(), R.style.Text_Minimum_White);
		// Only status 1 counts as in progress here. The ignore button is greyed and disabled
		// unless the task is already ignored, which leaves un-ignore available.
		if (task.status.equals(1)) {
			stateTv.setVisibility(View.VISIBLE);
			stateTv.setBackgroundResource(R.drawable.shape_common_green_rect_stoke);
			stateTv.setText(R.string.agent_item_task_process);
			ignoreTv.setTextColor(getResources().getColor(R.color.color_ffdfdfdf));
			if (!task.isIgnore) {
				ignoreTv.setEnabled(false);
			} else {
				ignoreTv.setEnabled(true);
				ignoreTv.setTextColor(getResources().getColor(R.color.color_ff727272));
			}
		} else {
			if (task.recommend) {
				stateTv.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(task.recommend_name)) {
					stateTv.setBackgroundResource(R.drawable.shape_agent_task_list_label);
					// A recommendation without a name shows the first entry of the agent_task_type
					// array in the tiny red style.
					stateTv.setText(getResources().getStringArray(R.array.agent_task_type)[0]);
					stateTv.setTextAppearance(getContext(), R.style.Text_Tiny_Red);
				} else {
					stateTv.setVisibility(View.VISIBLE);
					String recommendName = "";
					// Names longer than two characters become their first two characters plus
					// "...", e.g. "Alexander" shows as "Al...".
					if (task.recommend_name.trim().length() > 2) {
						recommendName = task.recommend_name.trim().substring(0, 2) + "...";
					} else {
						recommendName = task.recommend_name.trim();
					}
					stateTv.setText(getResources().getString(R.string.agent_task_recommend_with, recommendName));
					stateTv.setBackgroundResource(R.drawable.shape_common_purple_rect_stoke);
				}
			} else {
				stateTv.setVisibility(View.GONE);
			}
		}
		// task.free fills the remaining-count string, and expire_time is formatted as month and
		// day for the deadline string.
		countTv.setText(getResources().getString(R.string.agent_item_task_surplus, task.free));
		dateTv.setText(getResources().getString(R.string.agent_item_task_abort, DateUtils.formatDate(task.expire_time, DateUtils.monthDayFormat)));
		amountTv.setText(getResources().getString(R.string.invite_income_money, MoneyFormatter.formatAmount(task.amount)));
		ClickBinder.bindClick(this, new Action1<View>() {
			@Override
			public void call(View v) {
				TaskDetailActivity_.intentBuilder(getContext()).setBean(task).start();
			}
		});
		AnalyticsUtils.trackViewTaskTable(source, task.title, task.amount, task.free, task.id);
	}

}
