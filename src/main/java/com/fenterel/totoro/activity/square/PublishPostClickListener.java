/*
 * Wraps a PublishPostActivity.AlertDialogFragmentClickListener as a plain View.OnClickListener and
 * forwards each click with its view unchanged.
 */
package com.fenterel.totoro.activity.square;

import android.view.View;

final class PublishPostClickListener
    implements View.OnClickListener
{

    private final PublishPostActivity.AlertDialogFragmentClickListener listener;

    private PublishPostClickListener(PublishPostActivity.AlertDialogFragmentClickListener listener) {
        this.listener = listener;
    }

    /**
     * The wrapped listener is stored as given; a null one fails only when a click arrives.
     */
    public static View.OnClickListener create(PublishPostActivity.AlertDialogFragmentClickListener listener) {
        return new PublishPostClickListener(listener);
    }

    @Override
    public void onClick(View view) {
        listener.onClick(view);
    }

}
