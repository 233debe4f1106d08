package com.fenterel.totoro.ui.view;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key listener bound to one FourEditView: delete on an empty box hands focus back (see
 * FourEditView.onBoxKey).
 */
final class FourEditKeyListener implements View.OnKeyListener {
    private final FourEditView view;

    private FourEditKeyListener(FourEditView view) {
        this.view = view;
    }

    public static View.OnKeyListener createKeyListener(FourEditView view) {
        return new FourEditKeyListener(view);
    }

    public boolean onKey(View $v, int $keyCode, KeyEvent $event) {
        return view.onBoxKey($v, $keyCode, $event);
    }
}
