package com.fenterel.totoro.fragment.main;

import android.view.View;

import com.fenterel.totoro.fragment.detail.WithdrawRecordFragment;
import com.fenterel.totoro.utils.FragmentNavigator;

/**
 * "Withdraw history" of WithdrawFragment: opens the withdrawal record page.
 */
final class HistoryClickListener implements View.OnClickListener {

    private final WithdrawFragment fragment;

    HistoryClickListener(WithdrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.getActivity() != null) {
            FragmentNavigator.startFragment(fragment.getActivity(), new WithdrawRecordFragment());
        }
    }
}
