/*
 * Turns the closing of a dialog into a reload of WithdrawActivity's money configuration.
 */
package com.fenterel.totoro.activity.mine;

import android.content.DialogInterface;

/**
 * Forwards a dialog dismissal to WithdrawActivity through loadMoneyConfig, passing the dismissed
 * dialog.
 */
final class WithdrawDismissListener
    implements DialogInterface.OnDismissListener
{
    private final WithdrawActivity activity;

    private WithdrawDismissListener(WithdrawActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnDismissListener create(WithdrawActivity activity) {
        return new WithdrawDismissListener(activity);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // loadMoneyConfig takes no arguments, so the dismissed dialog is not passed on; the reload
        // runs on every dismissal, cancels included.
        activity.loadMoneyConfig();
    }

}
