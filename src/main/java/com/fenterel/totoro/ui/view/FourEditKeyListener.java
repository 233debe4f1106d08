/*
 * A key listener tied to one FourEditView; every key event goes to FourEditView.handleKey along
 * with that view, and handleKey's result says whether the event was consumed.
 */
package com.fenterel.totoro.ui.view;

import android.view.KeyEvent;
import android.view.View;

final class FourEditKeyListener implements View.OnKeyListener {
    private final FourEditView view;

    private FourEditKeyListener(FourEditView view) {
        this.view = view;
    }

    public static View.OnKeyListener createKeyListener(FourEditView view) {
        return new FourEditKeyListener(view);
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return FourEditView.handleKey(view, v, keyCode, event);
    }
}
