/*
 * Key listener tied to one FourEditView; each key event goes with that view to
 * FourEditView.key_upperBox_aroundEdit_shift, whose boolean reports whether it was consumed.
 */
package com.fenterel.totoro.ui.view;

import android.view.KeyEvent;
import android.view.View;

final class FourEditAltKeyListener implements View.OnKeyListener {

	private final FourEditView view;

	private FourEditAltKeyListener(FourEditView view) {
		this.view = view;
	}

	public static View.OnKeyListener create(FourEditView view) {
		return new FourEditAltKeyListener(view);
	}

	@Override public boolean onKey(View v, int keyCode, KeyEvent event) {
		return FourEditView.key_upperBox_aroundEdit_shift(view, v, keyCode, event);
	}
}
