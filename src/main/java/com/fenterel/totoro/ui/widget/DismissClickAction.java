/*
 * Click callback that closes the RealNameDialog it was created for; the dialog binds its close
 * icon to it.
 */
package com.fenterel.totoro.ui.widget;

import rx.functions.Action1;

final class DismissClickAction implements Action1 {

    private final RealNameDialog dialog;

    private DismissClickAction(RealNameDialog dialog) {
        this.dialog = dialog;
    }

    public static Action1 of(RealNameDialog dialog) {
        return new DismissClickAction(dialog);
    }

    @Override
    public void call(Object o) {
        dialog.dismiss();
    }
}
