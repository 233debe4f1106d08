/*
 * Renders one numbered step of a task from a TaskStep into an inflated layout; the three text
 * views are looked up once in onFinishInflate, so bind works only after inflation has finished.
 */
package com.fenterel.totoro.ui.item.agent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.TaskStep;

public class AgentDetailStep extends LinearLayout {
	private TextView stepTv;
	private TextView stepNumTv;
	private TextView stepInfoTv;
	
	public AgentDetailStep(Context context) {
		super(context);
	}

	public AgentDetailStep(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AgentDetailStep(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		stepTv = (TextView) findViewById(R.id.step_tv);
		stepNumTv = (TextView) findViewById(R.id.step_num_tv);
		stepInfoTv = (TextView) findViewById(R.id.step_info_tv);
	}

	/**
	 * Shows one step: its title, its 1-based number and its description.
	 */
	public void bind(TaskStep step, int index) {
		stepTv.setText(step.title);
		// String.valueOf is needed because setText(int) would treat the number as a string
		// resource id; index 0 is shown as "1".
		stepNumTv.setText(String.valueOf(index + 1));
		stepInfoTv.setText(step.desc);
	}

}
