/*
 * Marks payment dialogs as their own type; all behaviour comes from BaseDialog.
 */
package com.fenterel.ui.view.dialog;

import android.content.Context;

/**
 * Base of the payment dialogs; it adds nothing to {@link BaseDialog} but its name.
 */
public abstract class BasePayDialog extends BaseDialog {

    public BasePayDialog(Context context) {
        super(context);
    }
}
