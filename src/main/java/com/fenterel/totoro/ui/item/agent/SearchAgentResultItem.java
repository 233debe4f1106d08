/*
 * Card for one result of an agent share search, showing the task title, the user id and a review
 * status. The text views are found in onFinishInflate and filled by bindData.
 */
package com.fenterel.totoro.ui.item.agent;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.ShareAgentResult;

public class SearchAgentResultItem extends CardView {
	private TextView statusTv;
	private TextView userIdTv;
	private TextView agentNameTv;

	public SearchAgentResultItem(Context context) {
		super(context);
	}

	public SearchAgentResultItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchAgentResultItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		statusTv = (TextView) findViewById(R.id.status_tv);
		userIdTv = (TextView) findViewById(R.id.user_id_tv);
		agentNameTv = (TextView) findViewById(R.id.agent_name_tv);
	}

	/**
	 * Shows one search result: the task title, the user id and the review state (0 still under
	 * review, 1 passed, anything else failed).
	 */
	public void bindData(ShareAgentResult.ResultList result) {
		agentNameTv.setText(result.title);
		// The numeric uid is turned into a String because setText(int) would look it up as a
		// string resource id.
		userIdTv.setText(String.valueOf(result.uid));
		switch (result.status) {
			case 0:
				statusTv.setText(R.string.agent_checking);
				break;
			case 1:
				statusTv.setText(R.string.task_status_success_title);
				break;
			default:
				statusTv.setText(R.string.task_status_fail_title);
				break;
		}
	}

}
