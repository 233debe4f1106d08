package com.fenterel.totoro.activity.mine;

import android.view.View;

import rx.functions.Action1;

/**
 * A click on the view opens the settings page from WithdrawActivity.
 */
final class WithdrawViewAction
    implements Action1
{
    private final WithdrawActivity activity;

    private WithdrawViewAction(WithdrawActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(WithdrawActivity activity) {
        return new WithdrawViewAction(activity);
    }

    @Override
    public void call(Object view) {
        SettingActivity_.intent(activity).start();
    }

}
