package com.fenterel.totoro.activity.mine;

import android.view.View;

import com.fenterel.totoro.data.net.model.WithdrawAmount;

import rx.functions.Action1;

/**
 * The WithdrawAmount is fixed when the action is created; each View emission goes to showTaxDesc
 * paired with it.
 */
final class WithdrawAmountAction
    implements Action1
{
    private final WithdrawActivity activity;
    private final WithdrawAmount amount;

    private WithdrawAmountAction(WithdrawActivity activity, WithdrawAmount amount) {
        this.activity = activity;
        this.amount = amount;
    }

    public static Action1 create(WithdrawActivity activity, WithdrawAmount amount) {
        return new WithdrawAmountAction(activity, amount);
    }

    @Override
    public void call(Object view) {
        activity.showTaxDesc(amount);
    }

}
