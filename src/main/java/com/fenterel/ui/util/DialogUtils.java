/*
 * Every show first checks for null and then walks up the context's wrapper chain to its Activity,
 * so callers can hand in dialogs whose screen may already be closing. The message helpers all end
 * in the four-argument showMessageDialog, which builds, shows and returns the AlertDialog. Missing
 * arguments default to no listener and cancelable.
 */
package com.fenterel.ui.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;

/**
 * Null-safe show and dismiss of dialogs (nothing happens once the owning activity is finishing)
 * and one-button message dialogs.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    public static void show(Dialog dialog) {
        // A dialog already showing is skipped, as is one whose context leads to a finishing
        // Activity. A context with no Activity behind it counts as not finishing, so the dialog is
        // shown.
        if (dialog == null || dialog.isShowing() || isFinishing(dialog.getContext())) {
            return;
        }
        dialog.show();
    }

    public static void showDialog(Dialog dialog) {
        show(dialog);
    }

    public static void dismiss(Dialog dialog) {
        // Only a showing dialog is dismissed, so repeated calls do nothing.
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
            // The window was already detached, e.g. the activity went away first.
        }
    }

    public static void dismissDialog(Dialog dialog) {
        dismiss(dialog);
    }

    /** A message with one OK button that closes it; cancelable. */
    public static AlertDialog showMessage(Context context, String message) {
        return showMessageDialog(context, message, null, true);
    }

    public static AlertDialog show(Context context, String message, boolean cancelable) {
        return showMessageDialog(context, message, null, cancelable);
    }

    public static AlertDialog showMessageDialog(Context context, String message, boolean cancelable) {
        return showMessageDialog(context, message, null, cancelable);
    }

    public static AlertDialog showMessageDialog(Context context, String message, DialogInterface.OnClickListener onConfirm) {
        return showMessageDialog(context, message, onConfirm, true);
    }

    /**
     * Shows the message with one OK button. A null listener lets the button just close the
     * dialog. Returns null when the context's activity is finishing and nothing was shown.
     */
    public static AlertDialog showMessageDialog(Context context, String message, DialogInterface.OnClickListener onConfirm, boolean cancelable) {
        // With a null or finishing context no dialog is built at all, and callers must handle the
        // null return.
        if (context == null || isFinishing(context)) {
            return null;
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, onConfirm)
                .create();
        dialog.show();
        return dialog;
    }

    private static boolean isFinishing(Context context) {
        // Activity is itself a ContextWrapper, so each step first asks whether this layer is the
        // Activity and otherwise unwraps one level. For example, it goes from a
        // ContextThemeWrapper a dialog was built with down to the Activity beneath it. The loop
        // stops at the first context that wraps nothing and then reports false.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return ((Activity) context).isFinishing();
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return false;
    }
}
