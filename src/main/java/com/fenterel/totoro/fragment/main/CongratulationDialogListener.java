package com.fenterel.totoro.fragment.main;

import android.content.DialogInterface;

/**
 * "Withdraw now" of WithdrawFragment's congratulation dialog: closes it, leaving the user on the
 * withdrawal page.
 */
final class CongratulationDialogListener implements DialogInterface.OnClickListener {

    private final WithdrawFragment fragment;

    CongratulationDialogListener(WithdrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
