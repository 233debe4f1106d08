/*
 * An Action1 that hides the ActiveView passed to createClick by setting it GONE, whatever object
 * it receives; createClick is the only way to build one.
 */
package com.fenterel.totoro.ui.view;

import android.view.View;

import rx.functions.Action1;

/**
 * Click on the whole ActiveView: hides it.
 */
final class ActiveViewClick implements Action1 {
    private final ActiveView view;

    private ActiveViewClick(ActiveView view) {
        this.view = view;
    }

    public static Action1 createClick(ActiveView view) {
        return new ActiveViewClick(view);
    }

    public void call(Object clicked) {
        view.setVisibility(View.GONE);
    }
}
