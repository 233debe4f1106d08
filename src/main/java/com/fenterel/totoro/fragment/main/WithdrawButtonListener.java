package com.fenterel.totoro.fragment.main;

import android.view.View;

/**
 * Withdraw button bound by WithdrawFragment$$ViewBinder: goes to WithdrawFragment.onClick.
 */
final class WithdrawButtonListener implements View.OnClickListener {

    private final WithdrawFragment$$ViewBinder<?> binder;
    private final WithdrawFragment target;

    WithdrawButtonListener(WithdrawFragment$$ViewBinder<?> binder, WithdrawFragment target) {
        this.binder = binder;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.onClick(view);
    }
}
