/*
 * Builds a ConfirmDialog on the given activity from a status, message and option listener, and
 * shows it at once; the dialog is not returned to the caller.
 */
package com.fenterel.totoro.utils;

import android.app.Activity;

import com.fenterel.totoro.ui.widget.ConfirmDialog;

public class ConfirmDialogHelper {

    public static void showConfirmDialog(Activity context, ConfirmDialog.Status status, String message, ConfirmDialog.OnOptionClickListener listener) {
        final ConfirmDialog.Builder builder = new ConfirmDialog.Builder(context);
        builder.setMessage(message);
        builder.setListener(listener);
        builder.setStatus(status);
        builder.setContext(context);
        ConfirmDialog dialog = builder.build();
        dialog.show();
    }
}
