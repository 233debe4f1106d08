package com.fenterel.totoro.ui.view;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key listener bound to one FourEditView: delete on an empty box hands focus back (see
 * FourEditView.onBoxKey).
 */
final class FourEditAltKeyListener implements View.OnKeyListener {

	private final FourEditView view;

	private FourEditAltKeyListener(FourEditView view) {
		this.view = view;
	}

	public static View.OnKeyListener create(FourEditView view) {
		return new FourEditAltKeyListener(view);
	}

	@Override public boolean onKey(View v, int keyCode, KeyEvent event) {
		return view.onBoxKey(v, keyCode, event);
	}
}
