/*
 * Click action that forwards any view click to the share dialog's onCancelClick; instances come
 * only from of, because the constructor is private.
 */
package com.fenterel.totoro.ui.widget;

import android.view.View;

import rx.functions.Action1;

/**
 * Closes the share sheet.
 */
final class CancelClickAction implements Action1<View> {

    private final ShareDialog dialog;

    private CancelClickAction(ShareDialog dialog) {
        this.dialog = dialog;
    }

    public static Action1<View> of(ShareDialog dialog) {
        return new CancelClickAction(dialog);
    }

    @Override
    public void call(View view) {
        dialog.onCancelClick();
    }
}
