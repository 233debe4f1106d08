package com.fenterel.totoro.activity.mine;

import android.widget.CompoundButton;

/**
 * Stores the new checked state of the red-packet switch in WithdrawActivity.useRedPacket, on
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
        activity.useRedPacket = isChecked;
    }

}
