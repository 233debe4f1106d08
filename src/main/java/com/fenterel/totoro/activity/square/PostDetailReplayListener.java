/*
 * Forwards each reply-posted callback from SquareReplayView to the PostDetailActivity passed to
 * create, by calling its handleReplyPosted; create is the only way to build one.
 */
package com.fenterel.totoro.activity.square;

import com.fenterel.totoro.ui.view.SquareReplayView;

final class PostDetailReplayListener implements SquareReplayView.ReplyCallback {

    private final PostDetailActivity activity;

    private PostDetailReplayListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    public static SquareReplayView.ReplyCallback create(PostDetailActivity activity) {
        return new PostDetailReplayListener(activity);
    }

    @Override
    public void onReplyPosted() {
        activity.handleReplyPosted();
    }
}
