/*
 * Rx Action1 built by createCloseClick for one ActiveView. Any event it gets, whatever the clicked
 * argument, sets that view to GONE, so the view also stops taking layout space.
 */
package com.fenterel.totoro.ui.view;

import android.view.View;

import rx.functions.Action1;

/**
 * Click on the close button of an ActiveView: hides the view.
 */
final class ActiveViewCloseClick implements Action1 {
    private final ActiveView view;

    private ActiveViewCloseClick(ActiveView view) {
        this.view = view;
    }

    public static Action1 createCloseClick(ActiveView view) {
        return new ActiveViewCloseClick(view);
    }

    public void call(Object clicked) {
        view.setVisibility(View.GONE);
    }
}
