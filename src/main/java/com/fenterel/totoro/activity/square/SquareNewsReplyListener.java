/*
 * Implements SquareReplayView.ReplyCallback for SquareNewsActivity, calling the activity's
 * replayPosted whenever a reply is reported as posted.
 */
package com.fenterel.totoro.activity.square;

import com.fenterel.totoro.ui.view.SquareReplayView;

final class SquareNewsReplyListener
    implements SquareReplayView.ReplyCallback
{

    private final SquareNewsActivity activity;

    private SquareNewsReplyListener(SquareNewsActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns only the callback interface type. The activity reference is held for the listener's
     * whole life.
     */
    public static SquareReplayView.ReplyCallback create(SquareNewsActivity activity) {
        return new SquareNewsReplyListener(activity);
    }

    @Override
    public void onReplyPosted() {
        activity.replayPosted();
    }

}
