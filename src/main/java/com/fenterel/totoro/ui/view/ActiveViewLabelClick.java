package com.fenterel.totoro.ui.view;

import android.view.View;

import rx.functions.Action1;

/**
 * Click on the text of an ActiveView: opens the web page for the label and hides the view.
 */
final class ActiveViewLabelClick implements Action1 {
    private final ActiveView view;
    private final String label;

    private ActiveViewLabelClick(ActiveView view, String label) {
        this.view = view;
        this.label = label;
    }

    public static Action1 createLabelClick(ActiveView view, String label) {
        return new ActiveViewLabelClick(view, label);
    }

    public void call(Object clicked) {
        com.fenterel.totoro.activity.WebActivity.start(view.getContext(), "", label);
        view.setVisibility(View.GONE);
    }
}
