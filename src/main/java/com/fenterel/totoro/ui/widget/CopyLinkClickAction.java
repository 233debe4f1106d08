/*
 * Click handler that ignores the clicked view and calls copyShareUrl on its ShareDialog. Instances
 * come only from of, typed as a plain Action1<View>.
 */
package com.fenterel.totoro.ui.widget;

import android.view.View;

import rx.functions.Action1;

/**
 * Copies the share URL to the clipboard.
 */
final class CopyLinkClickAction implements Action1<View> {

    private final ShareDialog dialog;

    private CopyLinkClickAction(ShareDialog dialog) {
        this.dialog = dialog;
    }

    public static Action1<View> of(ShareDialog dialog) {
        return new CopyLinkClickAction(dialog);
    }

    @Override
    public void call(View view) {
        dialog.copyShareUrl();
    }
}
