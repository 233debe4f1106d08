package com.fenterel.totoro.fragment.main;

import android.view.View;

/**
 * Red-packet row bound by WithdrawFragment$$ViewBinder: goes to WithdrawFragment.onClick.
 */
final class RedPacketContainerListener implements View.OnClickListener {

    private final WithdrawFragment$$ViewBinder<?> binder;
    private final WithdrawFragment target;

    RedPacketContainerListener(WithdrawFragment$$ViewBinder<?> binder, WithdrawFragment target) {
        this.binder = binder;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.onClick(view);
    }
}
