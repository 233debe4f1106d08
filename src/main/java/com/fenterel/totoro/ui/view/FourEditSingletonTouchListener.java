/*
 * Stateless touch listener shared as one instance; every touch goes to
 * FourEditView.touchUpperBox_aroundEdit, whose boolean is returned as the consumed flag.
 */
package com.fenterel.totoro.ui.view;

import android.view.MotionEvent;
import android.view.View;

final class FourEditSingletonTouchListener implements View.OnTouchListener {

	private final static FourEditSingletonTouchListener INSTANCE = new FourEditSingletonTouchListener();

	private FourEditSingletonTouchListener() {
	}

	public static View.OnTouchListener getInstance() {
		return INSTANCE;
	}

	@Override public boolean onTouch(View v, MotionEvent motionEvent) {
		return FourEditView.touchUpperBox_aroundEdit(v, motionEvent);
	}
}
