package com.fenterel.totoro.ui.view;

import android.view.View;

import rx.functions.Action1;

/**
 * Click on the close button of an ActiveView: hides the view.
 */
final class ActiveViewAltClick implements Action1 {
    private final ActiveView view;

    private ActiveViewAltClick(ActiveView view) {
        this.view = view;
    }

    public static Action1 createAltClick(ActiveView view) {
        return new ActiveViewAltClick(view);
    }

    public void call(Object clicked) {
        view.setVisibility(View.GONE);
    }
}
