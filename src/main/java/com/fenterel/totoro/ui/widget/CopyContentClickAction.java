/*
 * Click handler that ignores the clicked view and asks its ShareDialog to copy the content. The
 * private constructor leaves of as the only way to build one.
 */
package com.fenterel.totoro.ui.widget;

import android.view.View;

import rx.functions.Action1;

/**
 * Copies the shared content to the clipboard.
 */
final class CopyContentClickAction implements Action1<View> {

    private final ShareDialog dialog;

    private CopyContentClickAction(ShareDialog dialog) {
        this.dialog = dialog;
    }

    public static Action1<View> of(ShareDialog dialog) {
        return new CopyContentClickAction(dialog);
    }

    @Override
    public void call(View view) {
        dialog.copyContent();
    }
}
