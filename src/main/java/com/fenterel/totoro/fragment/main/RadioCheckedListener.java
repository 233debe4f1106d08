package com.fenterel.totoro.fragment.main;

import android.widget.RadioButton;

import com.fenterel.totoro.ui.RadioGroupsLayout;

/**
 * Face value picked in WithdrawFragment: a red packet chosen for the old value no longer applies,
 * so it is dropped and the amount text follows the new value.
 */
final class RadioCheckedListener implements RadioGroupsLayout.OnItemCheckedListener {

    private final WithdrawFragment fragment;

    RadioCheckedListener(WithdrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemChecked(RadioButton radioButton, int position) {
        fragment.resetRedPacket();
    }
}
