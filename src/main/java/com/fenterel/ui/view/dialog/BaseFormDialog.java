/*
 * Adds the soft-input setting to BaseDialog's window setup, after the base onCreate has run and
 * the content is in place.
 */
package com.fenterel.ui.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog holding input fields: its window resizes for the soft keyboard, so the fields stay in
 * sight while typing.
 */
public abstract class BaseFormDialog extends BaseDialog {

    public BaseFormDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // Resizing, rather than panning, shrinks the window to the space above the keyboard.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }
}
