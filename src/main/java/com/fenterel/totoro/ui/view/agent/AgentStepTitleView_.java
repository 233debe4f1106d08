/*
 * Builds the step title header and wires its child views into the inherited fields. Each
 * constructor registers this instance with its own notifier holder by briefly making that holder
 * the current notifier, then restoring the previous one. create() constructs the view and calls
 * onFinishInflate, which inflates the layout into this view once and then notifies the holder.
 * That notification calls back onViewChanged, which looks up each child by id and assigns it to a
 * field. Inflating must come before notifying, or every lookup would return null.
 */
package com.fenterel.totoro.ui.view.agent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fenterel.totoro.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AgentStepTitleView_ extends AgentStepTitleView
		implements HasViews, OnViewChangedListener {
	/**
	 * Guards onFinishInflate so that the layout is added only once, even though create() calls it
	 * directly and the framework may call it again.
	 */
	private boolean inflated = false;
	private final OnViewChangedNotifier holder = new OnViewChangedNotifier();

	public AgentStepTitleView_(Context context) {
		super(context);
		registerHolder();
	}

	public AgentStepTitleView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		registerHolder();
	}

	public AgentStepTitleView_(Context context, AttributeSet attrs,
							   int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		registerHolder();
	}

	public static AgentStepTitleView create(Context context) {
		AgentStepTitleView_ v = new AgentStepTitleView_(context);
		v.onFinishInflate();
		return v;
	}

	@Override
	public void onFinishInflate() {
		if (!inflated) {
			inflated = true;
			inflate(getContext(), R.layout.view_agent_step_title, this);
			// Runs after inflation so that the lookups in onViewChanged find the freshly added
			// children.
			holder.notifyViewChanged((HasViews) this);
		}
		super.onFinishInflate();
	}

	private void registerHolder() {
		// The swap matters because registration goes to whichever notifier is current. Putting
		// holder in first and then restoring the previous one binds this listener to this view's
		// holder alone.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(holder);
		OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// The cast is unchecked. It returns whatever findViewById finds under this view, or null
		// when no child has the id.
		return (T) findViewById(id);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Every field is assigned from the inflated layout. The fields are null until this runs.
		stepNumText = hasViews.internalFindViewById(R.id.step_tv);
		descText = hasViews.internalFindViewById(R.id.desc_tv);
		titleText = hasViews.internalFindViewById(R.id.title_tv);
		movieLayout = hasViews.internalFindViewById(R.id.step_video_rl);
		audioView = hasViews.internalFindViewById(R.id.play_audio_pv);
		progressBar = hasViews.internalFindViewById(R.id.audio_pg);
		urlText = hasViews.internalFindViewById(R.id.link_tv);
		voiceLayout = hasViews.internalFindViewById(R.id.play_audio_rl);
		singleImageLayout = hasViews.internalFindViewById(R.id.example_alone_ima_rafl);
		singleImage = hasViews.internalFindViewById(R.id.example_alone_ima_iv);
		multiImageGrid = hasViews.internalFindViewById(R.id.example_ima_nsgv);
		decibelLayout = hasViews.internalFindViewById(R.id.check_decibel_ll);
		decibelTip = hasViews.internalFindViewById(R.id.decibel_tip_tv);
		checkButton = hasViews.internalFindViewById(R.id.check_decibel_rl);
		checkButtonText = hasViews.internalFindViewById(R.id.check_decibel_tv);
		checkResultText = hasViews.internalFindViewById(R.id.decibel_check_tv);
	}

}
