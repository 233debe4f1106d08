/*
 * Turns a view click into a DialogInterface.OnClickListener call for PermissionDialog2.
 */
package com.fenterel.totoro.ui.widget;

import android.content.DialogInterface;
import android.view.View;

final class PermissionOptionClickAction implements View.OnClickListener {

    private final PermissionDialog2 dialog;
    private final DialogInterface.OnClickListener listener;

    private PermissionOptionClickAction(PermissionDialog2 dialog, DialogInterface.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    public static View.OnClickListener create(PermissionDialog2 dialog, DialogInterface.OnClickListener listener) {
        return new PermissionOptionClickAction(dialog, listener);
    }

    @Override
    public void onClick(View v) {
        // The which argument is the clicked view's id, not a DialogInterface button constant, and
        // the dialog is not dismissed here.
        listener.onClick(dialog, v.getId());
    }
}
