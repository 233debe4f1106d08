/*
 * A single shared touch listener, reached through get(), that forwards every touch to
 * FourEditView.handleTouch and returns its result as whether the event was consumed.
 */
package com.fenterel.totoro.ui.view;

import android.view.MotionEvent;
import android.view.View;

final class FourEditThirdTouchListener implements View.OnTouchListener {
    private final static FourEditThirdTouchListener INSTANCE = new FourEditThirdTouchListener();

    private FourEditThirdTouchListener() { }

    public static View.OnTouchListener get() {
        return INSTANCE;
    }

    public boolean onTouch(View v, MotionEvent event) {
        return FourEditView.handleTouch(v, event);
    }
}
