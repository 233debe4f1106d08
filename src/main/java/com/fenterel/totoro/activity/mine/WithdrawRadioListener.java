package com.fenterel.totoro.activity.mine;

import android.widget.RadioGroup;

/**
 * Passes the radio group and the newly checked id to WithdrawActivity's onChannelChecked on every
 * selection change.
 */
final class WithdrawRadioListener
    implements RadioGroup.OnCheckedChangeListener
{
    private final WithdrawActivity activity;

    private WithdrawRadioListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    public static RadioGroup.OnCheckedChangeListener create(WithdrawActivity activity) {
        return new WithdrawRadioListener(activity);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.onChannelChecked(checkedId);
    }

}
