package com.fenterel.totoro.fragment.main;

import android.view.View;

import com.fenterel.totoro.fragment.detail.IncomeDetailFragment;
import com.fenterel.totoro.utils.FragmentNavigator;

/**
 * "Income detail" of WithdrawFragment: opens the income overview page.
 */
final class IncomeDetailClickListener implements View.OnClickListener {

    private final WithdrawFragment fragment;

    IncomeDetailClickListener(WithdrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.getActivity() != null) {
            FragmentNavigator.startFragment(fragment.getActivity(), new IncomeDetailFragment());
        }
    }
}
