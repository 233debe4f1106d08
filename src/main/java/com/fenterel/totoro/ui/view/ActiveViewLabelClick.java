package com.fenterel.totoro.ui.view;

import android.view.View;

import rx.functions.Action1;

/**
 * Click action that passes the view, the stored label and the clicked View to
 * ActiveView.handleLabelClick. The argument must be a View or the cast fails.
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

    public void call(Object $v) {
        ActiveView.handleLabelClick(view, label, (View) $v);
    }
}
