/*
 * Implements SquareReplayView.ReplyCallback for ReplayAllActivity. Each posted-reply notice
 * becomes a call to the activity's replayPosted.
 */
package com.fenterel.totoro.activity.square;

import com.fenterel.totoro.ui.view.SquareReplayView;

final class ReplayAllReplyListener
    implements SquareReplayView.ReplyCallback
{

    private final ReplayAllActivity activity;

    private ReplayAllReplyListener(ReplayAllActivity activity) {
        this.activity = activity;
    }

    /**
     * Each create call builds a new callback tied to the given activity.
     */
    public static SquareReplayView.ReplyCallback create(ReplayAllActivity activity) {
        return new ReplayAllReplyListener(activity);
    }

    @Override
    public void onReplyPosted() {
        activity.replayPosted();
    }

}
