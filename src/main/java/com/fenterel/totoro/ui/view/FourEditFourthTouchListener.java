/*
 * A single shared touch listener, reached through get(), that forwards every touch to
 * FourEditView.handleOtherTouch and returns its result as whether the event was consumed.
 */
package com.fenterel.totoro.ui.view;

import android.view.MotionEvent;
import android.view.View;

final class FourEditFourthTouchListener implements View.OnTouchListener {
    private final static FourEditFourthTouchListener INSTANCE = new FourEditFourthTouchListener();

    private FourEditFourthTouchListener() { }

    public static View.OnTouchListener get() {
        return INSTANCE;
    }

    public boolean onTouch(View v, MotionEvent event) {
        return FourEditView.handleOtherTouch(v, event);
    }
}
