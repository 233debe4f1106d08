package com.fenterel.totoro.ui.view;

import android.view.View;

import rx.functions.Action1;

/**
 * Click action forwarding to ActiveView.handleAltClick. The clicked object is cast to View, so
 * non-View arguments throw.
 */
final class ActiveViewAltClick implements Action1 {
    private final ActiveView view;

    private ActiveViewAltClick(ActiveView view) {
        this.view = view;
    }

    public static Action1 createAltClick(ActiveView view) {
        return new ActiveViewAltClick(view);
    }

    public void call(Object $v) {
        ActiveView.handleAltClick(view, (View) $v);
    }
}
