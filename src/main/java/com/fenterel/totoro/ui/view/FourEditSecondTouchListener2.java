/*
 * Stateless touch listener shared as one instance from getInstance; every touch on any view it is
 * attached to goes to FourEditView.touchUpperBox_aroundEditSecond, whose result says whether it
 * was consumed.
 */
package com.fenterel.totoro.ui.view;

import android.view.MotionEvent;
import android.view.View;

final class FourEditSecondTouchListener2 implements View.OnTouchListener {

    private final static FourEditSecondTouchListener2 INSTANCE = new FourEditSecondTouchListener2();

    private FourEditSecondTouchListener2() {
    }

    public static View.OnTouchListener getInstance() {
        return INSTANCE;
    }

    @Override public boolean onTouch(View v, MotionEvent motionEvent) {
        return FourEditView.touchUpperBox_aroundEditSecond(v, motionEvent);
    }
}
