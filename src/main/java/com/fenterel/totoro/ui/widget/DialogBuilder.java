/*
 * Wraps an AlertDialog.Builder. The title, message and button setters pass straight through and
 * return this for chaining. The message colour is held back and set on the message TextView only
 * after show.
 */
package com.fenterel.totoro.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

/**
 * AlertDialog builder that can also colour the message text.
 */
public class DialogBuilder {

    private final AlertDialog.Builder builder;
    /**
     * Boxed so that null means no colour was set and the theme's colour stays; any int, 0
     * included, is applied.
     */
    private Integer messageColor;

    public DialogBuilder(Context context) {
        this.builder = new AlertDialog.Builder(context);
    }

    public DialogBuilder setTitle(int titleId) {
        builder.setTitle(titleId);
        return this;
    }

    public DialogBuilder setMessage(int messageId) {
        builder.setMessage(messageId);
        return this;
    }

    public DialogBuilder setMessageColor(int color) {
        this.messageColor = color;
        return this;
    }

    public DialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textId, listener);
        return this;
    }

    /** Builds and shows the dialog; the message colour is applied once the views exist. */
    public AlertDialog show() {
        AlertDialog dialog = builder.show();
        if (messageColor != null) {
            TextView message = (TextView) dialog.findViewById(android.R.id.message);
            // findViewById can return null; then the colour is skipped and the dialog is still
            // returned as shown.
            if (message != null) {
                message.setTextColor(messageColor);
            }
        }
        return dialog;
    }
}
