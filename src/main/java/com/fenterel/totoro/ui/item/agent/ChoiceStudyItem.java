/*
 * List row for one study article that shows its title and a tag saying whether it has been
 * studied, and opens the article when tapped. The studied flag passed to bind sets both the tag's
 * look and the reStudy extra given to the detail screen.
 */
package com.fenterel.totoro.ui.item.agent;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.agent.StudyDetailActivity_;
import com.fenterel.totoro.data.net.model.StudyHelp;
import com.fenterel.ui.util.ClickBinder;

import rx.functions.Action1;

public class ChoiceStudyItem extends RelativeLayout {
	private TextView titleTv;
	private TextView tagTv;

	public ChoiceStudyItem(Context context) {
		super(context);
	}

	public ChoiceStudyItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChoiceStudyItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleTv = (TextView) findViewById(R.id.title_tv);
		tagTv = (TextView) findViewById(R.id.study_tag_tv);
	}

	public void bind(final Activity activity, final StudyHelp.StudyList studyList, final int position, final boolean studied) {
		titleTv.setText(studyList.title);
		updateStudyState(activity, studied);
		ClickBinder.bindClick(this, new Action1<View>() {
			@Override
			public void call(View v) {
				// The detail screen is started for a result with request code 1000, so the passed
				// activity receives its outcome in onActivityResult under that code. The article's
				// content is passed as webData.
				StudyDetailActivity_.intentBuilder(activity).title(studyList.title).webData(studyList.content).reStudy(studied).startForResult(1000);
			}
		});
	}

	/**
	 * Studied items get the gray outline with color_ff444444 text, and unstudied ones get the red
	 * outline with color_fffc5c00 text; resources are read from the passed activity.
	 */
	private void updateStudyState(Activity activity, boolean isStudied) {
		if (isStudied) {
			tagTv.setText(activity.getResources().getString(R.string.already_study_string));
			tagTv.setTextColor(activity.getResources().getColor(R.color.color_ff444444));
			tagTv.setBackgroundResource(R.drawable.shape_bg_corners_line_gray);
		} else {
			tagTv.setText(activity.getResources().getString(R.string.to_study_string));
			tagTv.setBackgroundResource(R.drawable.shape_bg_corners_line_red);
			tagTv.setTextColor(activity.getResources().getColor(R.color.color_fffc5c00));
		}
	}
}
