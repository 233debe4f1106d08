/*
 * Task-list row that shows a task's reward, title, status or recommendation label, short
 * description and distance, with a button that toggles whether the task is ignored. bind fills the
 * views found in onFinishInflate from an AgentValidTaskInfoBean and wires the ignore button to a
 * server call. It makes the whole row open the task detail screen and records an analytics view
 * event on each bind. A null task leaves the row unchanged.
 */
package com.fenterel.totoro.ui.item.agent;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.AgentValidTaskInfoBean;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.fragment.agent.TaskDetailActivity_;
import com.fenterel.totoro.utils.AnalyticsUtils;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.util.ClickBinder;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class AgentLocationItem extends RelativeLayout {

	private TextView titleTv;
	private TextView ignoreTv;
	private TextView stateTv;
	private TextView amountTv;
	private TextView siteTv;
	private TextView distanceTv;

	public AgentLocationItem(Context context) {
		super(context);
	}

	public AgentLocationItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AgentLocationItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleTv = (TextView) findViewById(R.id.item_agent_title_tv);
		ignoreTv = (TextView) findViewById(R.id.agent_home_item_ignore_tv);
		stateTv = (TextView) findViewById(R.id.item_agent_state_tv);
		amountTv = (TextView) findViewById(R.id.item_agent_volid_amout_tv);
		siteTv = (TextView) findViewById(R.id.item_agent_site_tv);
		distanceTv = (TextView) findViewById(R.id.item_agent_distance_tv);
	}

	public void bind(final AgentValidTaskInfoBean task, String source) {
		if (null == task)
			return;
		amountTv.setText(getResources().getString(R.string.invite_income_money, MoneyFormatter.formatAmount(task.amount)));
		int marginTop = getResources().getDimensionPixelOffset(R.dimen.dp_16);
		int marginBottom = getResources().getDimensionPixelOffset(R.dimen.dp_4);
		int marginLeft = getResources().getDimensionPixelOffset(R.dimen.dp_12);
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the row gets 12dp side margins
		// and 4dp top and bottom margins.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
		params.setMargins(marginLeft, marginBottom, marginLeft, marginBottom);
		this.setLayoutParams(params);

		titleTv.setSingleLine(true);
		titleTv.setEllipsize(TextUtils.TruncateAt.END);
		// Every space is removed, not only the outer ones: " Shop A  survey " becomes
		// "ShopAsurvey", and the single-line ellipsis cuts anything still too long.
		titleTv.setText(task.title.trim().replace(" ", ""));
		if (!task.isIgnore) {
			ignoreTv.setText(R.string.agent_ignore);
		} else {
			ignoreTv.setText(R.string.agent_revoke_ignore);
		}
		// Colour and enabled state are reset before the status switch, so a view bound again does
		// not keep the disabled look from an earlier in-progress task.
		ignoreTv.setTextColor(getResources().getColor(R.color.color_ff727272));
		ignoreTv.setEnabled(true);
		ignoreTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The request asks for the opposite of the current flag. The local flag is flipped
				// only after an OK response, so a failed call leaves the task unchanged. Posting
				// the task lets EventBus subscribers refresh what they show.
				SubscriptionHelper.subscribe(RemoteDataApi.ignoreTask(task.id, !task.isIgnore), new Action1<BaseResponse>() {
					@Override
					public void call(BaseResponse response) {
						if (ResponseUtils.checkResponseOk(response)) {
							task.isIgnore = !task.isIgnore;
							EventBus.getDefault().post(task);
						}
					}
				});

			}
		});
		stateTv.setText("");
		stateTv.setBackgroundResource(R.color.transparent);
		switch (task.status) {
		case 1:
		// Statuses 1 and 2 show the in-progress label. The ignore button is greyed and disabled
		// unless the task is already ignored, so an ignored task can still be un-ignored.
		case 2:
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
			break;
		case 0:
		default:
			if (task.recommend) {
				stateTv.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(task.recommend_name)) {
					stateTv.setBackgroundResource(R.mipmap.thumbs_up);
				} else {
					stateTv.setVisibility(View.VISIBLE);
					String recommendName = "";
					// Recommender names longer than two characters are cut after trimming: "
					// Alexander " shows as "Al...", while "Li" is shown whole.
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
			break;
		}
		siteTv.setText(task.short_desc);
		if (null != task.distance) {
			String distanceString;
			// Distances over 1000 are divided by 1000.0 and shown with the kilometre unit, e.g.
			// 2500 gives 2.5. Values of 1000 or less keep the raw number with the metre unit, e.g.
			// 800. A null distance leaves the earlier text in place.
			if (task.distance > 1000) {
				distanceString = getResources().getString(R.string.task_market_distance, task.distance / 1000.0, getResources().getString(R.string.kilometre_unit));
			} else {
				distanceString = task.distance + getResources().getString(R.string.metre_unit);
			}
			distanceTv.setText(distanceString);
		}
		ClickBinder.bindClick(this, new Action1<View>() {
			@Override
			public void call(View v) {
				TaskDetailActivity_.intentBuilder(getContext()).setBean(task).start();
			}
		});
		AnalyticsUtils.trackViewTaskTable(source, task.title, task.amount, task.free, task.id);
	}

}
