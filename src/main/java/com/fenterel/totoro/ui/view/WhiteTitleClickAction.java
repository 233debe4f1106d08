package com.fenterel.totoro.ui.view;

import android.view.View;

import rx.functions.Action1;

/**
 * Rx click action that forwards the clicked view to WhiteTitleView.handleBackClick for its bound
 * title view.
 */
final class WhiteTitleClickAction implements Action1 {
	private final WhiteTitleView titleView;

	private WhiteTitleClickAction(WhiteTitleView titleView) {
		this.titleView = titleView;
	}

	public static Action1 create(WhiteTitleView titleView) {
		return new WhiteTitleClickAction(titleView);
	}

	@Override public void call(Object clicked) {
		WhiteTitleView.handleBackClick(titleView, (View) clicked);
	}
}
