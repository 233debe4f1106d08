package com.fenterel.totoro.activity.square;

import android.view.View;

/**
 * Adapter that hands view clicks to the given dialog click listener.
 */
final class PublishPostClickListener
    implements View.OnClickListener
{

    private final PublishPostActivity.AlertDialogFragmentClickListener activity;

    private PublishPostClickListener(PublishPostActivity.AlertDialogFragmentClickListener activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PublishPostActivity.AlertDialogFragmentClickListener activity) {
        return new PublishPostClickListener(activity);
    }

    @Override
    public void onClick(View o) {
        // The clicked view is passed through unchanged.
        activity.onClick(o);
    }

}
