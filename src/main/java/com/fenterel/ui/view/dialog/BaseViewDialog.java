/*
 * A named subtype of BaseDialog with no code of its own; construction passes straight through.
 */
package com.fenterel.ui.view.dialog;

import android.content.Context;

/**
 * Dialog built around one custom view; it adds nothing to {@link BaseDialog} but its name.
 */
public abstract class BaseViewDialog extends BaseDialog {

    public BaseViewDialog(Context context) {
        super(context);
    }
}
