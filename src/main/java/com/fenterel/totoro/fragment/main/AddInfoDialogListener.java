package com.fenterel.totoro.fragment.main;

import com.fenterel.totoro.activity.mine.CompleteUserInfoActivity_;
import com.fenterel.totoro.ui.widget.ColorDialog;

/**
 * Button of WithdrawFragment's "add your details" dialog (first withdrawal): closes it and opens
 * the page where the user fills in the withdrawal details.
 */
final class AddInfoDialogListener implements ColorDialog.OnButtonClickListener {

    private final WithdrawFragment fragment;

    AddInfoDialogListener(WithdrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onButtonClick(ColorDialog dialog) {
        dialog.dismiss();
        if (fragment.getActivity() != null) {
            CompleteUserInfoActivity_.intentBuilder(fragment.getActivity()).start();
        }
    }
}
