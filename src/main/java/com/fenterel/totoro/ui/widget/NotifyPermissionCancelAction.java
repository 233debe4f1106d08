/*
 * Click action that NotifyPermissionDialog binds to its cancel text. It dismisses that dialog and
 * ignores the clicked object.
 */
package com.fenterel.totoro.ui.widget;

import rx.functions.Action1;

final class NotifyPermissionCancelAction implements Action1 {

    private final NotifyPermissionDialog dialog;

    private NotifyPermissionCancelAction(NotifyPermissionDialog dialog) {
        this.dialog = dialog;
    }

    public static Action1 create(NotifyPermissionDialog dialog) {
        return new NotifyPermissionCancelAction(dialog);
    }

    @Override
    public void call(Object o) {
        dialog.dismiss();
    }
}
