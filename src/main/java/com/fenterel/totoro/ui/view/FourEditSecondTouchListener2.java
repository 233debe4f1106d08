package com.fenterel.totoro.ui.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stateless shared touch listener: consumes taps on a box whose turn it is not (see
 * FourEditView.consumeTouchOutOfTurn); one instance serves every view.
 */
final class FourEditSecondTouchListener2 implements View.OnTouchListener {

    private final static FourEditSecondTouchListener2 INSTANCE = new FourEditSecondTouchListener2();

    private FourEditSecondTouchListener2() {
    }

    public static View.OnTouchListener getInstance() {
        return INSTANCE;
    }

    @Override public boolean onTouch(View v, MotionEvent motionEvent) {
        return FourEditView.consumeTouchOutOfTurn(v);
    }
}
