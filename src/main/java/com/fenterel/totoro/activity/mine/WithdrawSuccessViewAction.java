/*
 * Starts ServiceListActivity from WithdrawSuccessActivity on each emission, through
 * ServiceListActivity_'s intent builder with no extras.
 */
package com.fenterel.totoro.activity.mine;

import android.view.View;

import rx.functions.Action1;

/**
 * A click on the view opens the service list from WithdrawSuccessActivity.
 */
final class WithdrawSuccessViewAction
    implements Action1
{
    private final WithdrawSuccessActivity activity;

    private WithdrawSuccessViewAction(WithdrawSuccessActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(WithdrawSuccessActivity activity) {
        return new WithdrawSuccessViewAction(activity);
    }

    @Override
    public void call(Object view) {
        // The activity is the launching context; the emitted view is ignored, so repeated
        // emissions start repeated screens.
        ServiceListActivity_.intent(activity).start();
    }

}
