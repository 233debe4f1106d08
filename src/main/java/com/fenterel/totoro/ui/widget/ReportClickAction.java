/*
 * Click handler that ignores the clicked view and calls openReport on its ShareDialog. of is the
 * only way to build one and hides the concrete type.
 */
package com.fenterel.totoro.ui.widget;

import android.view.View;

import rx.functions.Action1;

/**
 * Opens the report screen for the shared item.
 */
final class ReportClickAction implements Action1<View> {

    private final ShareDialog dialog;

    private ReportClickAction(ShareDialog dialog) {
        this.dialog = dialog;
    }

    public static Action1<View> of(ShareDialog dialog) {
        return new ReportClickAction(dialog);
    }

    @Override
    public void call(View view) {
        dialog.openReport();
    }
}
