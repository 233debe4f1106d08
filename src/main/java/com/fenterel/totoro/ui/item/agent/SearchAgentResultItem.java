package com.fenterel.totoro.ui.item.agent;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fenterel.totoro.R;

/**
 * Card for a search result; its views are only looked up, and stay null until onFinishInflate.
 */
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
		// XML children only exist after inflation, so the lookups cannot move to the constructors.
		super.onFinishInflate();
		statusTv = (TextView) findViewById(R.id.status_tv);
		userIdTv = (TextView) findViewById(R.id.user_id_tv);
		agentNameTv = (TextView) findViewById(R.id.agent_name_tv);
	}

}
