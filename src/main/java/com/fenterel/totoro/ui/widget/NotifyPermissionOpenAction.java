/*
 * Dismisses the dialog, then starts the system application details settings screen for this app.
 */
package com.fenterel.totoro.ui.widget;

import android.content.Intent;
import android.net.Uri;

import rx.functions.Action1;

final class NotifyPermissionOpenAction implements Action1 {

    private final NotifyPermissionDialog dialog;

    private NotifyPermissionOpenAction(NotifyPermissionDialog dialog) {
        this.dialog = dialog;
    }

    public static Action1 create(NotifyPermissionDialog dialog) {
        return new NotifyPermissionOpenAction(dialog);
    }

    @Override
    public void call(Object o) {
        dialog.dismiss();
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The settings screen identifies the app by a "package:" URI built from the dialog
        // context's package name.
        intent.setData(Uri.parse("package:" + dialog.getContext().getPackageName()));
        dialog.getContext().startActivity(intent);
    }
}
