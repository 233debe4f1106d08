/*
 * Click listener holding one FollowWxActivity and one dialog. b() is called on the dialog before
 * finish(), so the dialog call comes while the activity is still open.
 */
package com.fenterel.totoro.activity;

import android.view.View;

import me.drakeet.materialdialog.a_2;

/**
 * Quit button of FollowWxActivity's leave dialog: closes the dialog and leaves without the
 * follow result.
 */
final class QuitConfirmListener implements View.OnClickListener {

    private final FollowWxActivity activity;
    private final a_2 dialog;

    QuitConfirmListener(FollowWxActivity activity, a_2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.b();
        activity.finish();
    }
}
