/*
 * Key listener bound to one FourEditView at creation; each key event passes with that view to
 * FourEditView.key_upperBox_aroundEdit, whose boolean decides consumption.
 */
package com.fenterel.totoro.ui.view;

import android.view.KeyEvent;
import android.view.View;

final class FourEditKeyListener2 implements View.OnKeyListener {

	private final FourEditView view;

	private FourEditKeyListener2(FourEditView view) {
		this.view = view;
	}

	public static View.OnKeyListener create(FourEditView view) {
		return new FourEditKeyListener2(view);
	}

	@Override public boolean onKey(View v, int keyCode, KeyEvent event) {
		return FourEditView.key_upperBox_aroundEdit(view, v, keyCode, event);
	}
}
