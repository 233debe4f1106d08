/*
 * Bridges the four-field code entry widget to ChangePhoneActivity, so finishing input starts the
 * activity's code check.
 */
package com.fenterel.totoro.activity.mine;

import com.fenterel.totoro.ui.view.FourEditView;

/**
 * When input is finished, passes the entered text to ChangePhoneActivity through checkCode.
 */
final class ChangePhoneEditListener
    implements FourEditView.FinishEditListener
{
    private final ChangePhoneActivity activity;

    private ChangePhoneEditListener(ChangePhoneActivity activity) {
        this.activity = activity;
    }

    public static FourEditView.FinishEditListener create(ChangePhoneActivity activity) {
        return new ChangePhoneEditListener(activity);
    }

    @Override
    public void onFinish(String text) {
        // The text goes on unchanged; any check of its length or content is left to checkCode.
        activity.checkCode(text);
    }

}
