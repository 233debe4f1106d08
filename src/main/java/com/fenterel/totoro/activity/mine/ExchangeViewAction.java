package com.fenterel.totoro.activity.mine;

import android.view.View;

import rx.functions.Action1;

/**
 * Casts each emission to View and forwards it to ExchangeActivity through access$3800.
 */
final class ExchangeViewAction
    implements Action1
{
    private final ExchangeActivity activity;

    private ExchangeViewAction(ExchangeActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ExchangeActivity activity) {
        return new ExchangeViewAction(activity);
    }

    @Override
    public void call(Object view) {
        ExchangeActivity.access$3800(activity, ((View) view));
    }

}
