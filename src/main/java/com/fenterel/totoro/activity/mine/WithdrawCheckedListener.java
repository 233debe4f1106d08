package com.fenterel.totoro.activity.mine;

import android.widget.CompoundButton;

/**
 * Passes the toggled button and its new checked state to WithdrawActivity through access$5600, on
 * every change.
 */
final class WithdrawCheckedListener
    implements CompoundButton.OnCheckedChangeListener
{
    private final WithdrawActivity activity;

    private WithdrawCheckedListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    public static CompoundButton.OnCheckedChangeListener create(WithdrawActivity activity) {
        return new WithdrawCheckedListener(activity);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        WithdrawActivity.access$5600(activity, compoundButton, isChecked);
    }

}
