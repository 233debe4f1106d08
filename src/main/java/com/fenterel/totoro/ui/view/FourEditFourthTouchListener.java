package com.fenterel.totoro.ui.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stateless shared touch listener: consumes taps on a box whose turn it is not (see
 * FourEditView.consumeTouchOutOfTurn); one instance serves every view.
 */
final class FourEditFourthTouchListener implements View.OnTouchListener {
    private final static FourEditFourthTouchListener INSTANCE = new FourEditFourthTouchListener();

    private FourEditFourthTouchListener() { }

    public static View.OnTouchListener get() {
        return INSTANCE;
    }

    public boolean onTouch(View $v, MotionEvent $ev) {
        return FourEditView.consumeTouchOutOfTurn($v);
    }
}
