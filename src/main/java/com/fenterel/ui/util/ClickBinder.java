/*
 * Adapts an Action1 to View.OnClickListener; bindClick and setOnClick are other names for bind and
 * add nothing.
 */
package com.fenterel.ui.util;

import android.view.View;

import rx.functions.Action1;

/**
 * Binds click handlers given as {@link Action1} to views: each click on the view calls the
 * action with the clicked view. Binding null clears the view's click listener.
 */
public final class ClickBinder {

    private ClickBinder() {
    }

    public static void bind(View view, final Action1<? super View> action) {
        // A null view is ignored. A view holds only one click listener, so binding again replaces
        // the earlier action.
        if (view == null) {
            return;
        }
        if (action == null) {
            view.setOnClickListener(null);
            return;
        }
        // The wrapper passes on the view the click arrived at, which is the bound view.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.call(v);
            }
        });
    }

    public static void bindClick(View view, Action1<? super View> action) {
        bind(view, action);
    }

    public static void setOnClick(View view, Action1<? super View> action) {
        bind(view, action);
    }
}
