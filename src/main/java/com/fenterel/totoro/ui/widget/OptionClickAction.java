/*
 * Forwards a tap on CustomDialog's option label to the dialog's listener and passes the dialog
 * itself. A listener must have been set on the builder.
 */
package com.fenterel.totoro.ui.widget;

import android.view.View;

final class OptionClickAction implements View.OnClickListener {

    private final CustomDialog dialog;

    private OptionClickAction(CustomDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(CustomDialog dialog) {
        return new OptionClickAction(dialog);
    }

    @Override
    public void onClick(View v) {
        dialog.listener.onOptionClick(dialog);
    }
}
