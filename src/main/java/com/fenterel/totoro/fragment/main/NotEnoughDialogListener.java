package com.fenterel.totoro.fragment.main;

import com.fenterel.totoro.ui.widget.ColorDialog;

/**
 * Confirm button of WithdrawFragment's "balance not enough" dialog: closes it.
 */
final class NotEnoughDialogListener implements ColorDialog.OnButtonClickListener {

    private final WithdrawFragment fragment;

    NotEnoughDialogListener(WithdrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onButtonClick(ColorDialog dialog) {
        dialog.dismiss();
    }
}
