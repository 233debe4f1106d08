/*
 * Click action that dismisses the given CustomDialog. CustomDialog binds it to its close button,
 * and the clicked object is ignored.
 */
package com.fenterel.totoro.ui.widget;

import rx.functions.Action1;

final class CustomDialogCloseAction implements Action1 {
    private final CustomDialog dialog;

    private CustomDialogCloseAction(CustomDialog dialog) {
        this.dialog = dialog;
    }

    public static Action1 create(CustomDialog dialog) {
        return new CustomDialogCloseAction(dialog);
    }

    @Override
    public void call(Object o) {
        dialog.dismiss();
    }
}
