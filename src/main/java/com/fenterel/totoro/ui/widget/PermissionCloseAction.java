/*
 * Click action that dismisses the given PermissionDialog2. The dialog binds it to its close icon,
 * and the clicked object is ignored.
 */
package com.fenterel.totoro.ui.widget;

import rx.functions.Action1;

final class PermissionCloseAction implements Action1 {

    private final PermissionDialog2 dialog;

    private PermissionCloseAction(PermissionDialog2 dialog) {
        this.dialog = dialog;
    }

    public static Action1 create(PermissionDialog2 dialog) {
        return new PermissionCloseAction(dialog);
    }

    @Override
    public void call(Object o) {
        dialog.dismiss();
    }
}
