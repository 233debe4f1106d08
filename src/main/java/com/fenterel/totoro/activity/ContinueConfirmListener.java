/*
 * Click listener bound to one FollowWxActivity and one dialog. A click only calls b() on the
 * dialog and leaves the activity as it is.
 */
package com.fenterel.totoro.activity;

import android.view.View;

import me.drakeet.materialdialog.a_2;

/**
 * Continue button of FollowWxActivity's leave dialog: closes the dialog and stays on the screen.
 */
final class ContinueConfirmListener implements View.OnClickListener {

    private final FollowWxActivity activity;
    private final a_2 dialog;

    ContinueConfirmListener(FollowWxActivity activity, a_2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.b();
    }
}
