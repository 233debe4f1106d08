/*
 * Stateless touch listener shared as one instance from getInstance; every touch on any attached
 * view goes to FourEditView.touchUpperBox_aroundEditThird, whose result says whether it was
 * consumed.
 */
package com.fenterel.totoro.ui.view;

import android.view.MotionEvent;
import android.view.View;

final class FourEditThirdTouchListener2 implements View.OnTouchListener {

    private final static FourEditThirdTouchListener2 INSTANCE = new FourEditThirdTouchListener2();

    private FourEditThirdTouchListener2() {
    }

    public static View.OnTouchListener getInstance() {
        return INSTANCE;
    }

    @Override public boolean onTouch(View v, MotionEvent motionEvent) {
        return FourEditView.touchUpperBox_aroundEditThird(v, motionEvent);
    }
}
