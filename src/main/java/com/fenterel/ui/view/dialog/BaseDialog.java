/*
 * Sets up every app dialog the same way. The title feature is requested in the constructor, before
 * any content exists. onCreate, which runs once before the first show, clears the window
 * background and then installs the subclass's view.
 */
package com.fenterel.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Dialog without a title bar and with a transparent window background, so the view a subclass
 * supplies draws its own frame. Subclasses supply the view through {@link #getDialogView()} or
 * {@link #getContentView()}; it is asked for when the dialog is first created, so it may be
 * built in the subclass constructor or later, before the first show.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        // Window features must be requested before content is set, which is why this sits in the
        // constructor and not in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View view = getDialogView();
        // When the subclass supplies no view, nothing is set here. The subclass can then call
        // setContentView itself, for example in its own onCreate after this one.
        if (view != null) {
            setContentView(view);
        }
    }

    /** The view shown by the dialog; by default {@link #getContentView()}. */
    protected View getDialogView() {
        return getContentView();
    }

    /** The view shown by the dialog when {@link #getDialogView()} is not overridden. */
    protected View getContentView() {
        return null;
    }
}
