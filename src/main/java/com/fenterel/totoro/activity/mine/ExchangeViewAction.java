package com.fenterel.totoro.activity.mine;

import android.view.View;

import rx.functions.Action1;

/**
 * Casts each emission to View and forwards it to ExchangeActivity through onTipsClick.
 * Holds no state when made by getInstance(), so one shared instance serves every subscriber. Each
 * emitted value must be a View, or the cast throws.
 */
final class ExchangeViewAction
    implements Action1
{
    private final static ExchangeViewAction INSTANCE = new ExchangeViewAction();

    private final ExchangeActivity activity;

    private ExchangeViewAction() {
        this(null);
    }

    private ExchangeViewAction(ExchangeActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ExchangeActivity activity) {
        return new ExchangeViewAction(activity);
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object view) {
        if (activity == null) {
            // without an activity the click is only swallowed, like the tips box does
            return;
        }
        activity.onTipsClick((View) view);
    }

}
