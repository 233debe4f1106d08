/*
 * Wraps scrollToComments so handleMapResult can post it to commentList. The scroll then waits
 * until the freshly notified rows have been laid out.
 */
package com.fenterel.totoro.activity.square;

/**
 * Runnable that calls the activity's scrollToComments when posted or scheduled.
 */
final class PostDetailScrollToCommentsRunnable
    implements Runnable
{

    private final PostDetailActivity activity;

    private PostDetailScrollToCommentsRunnable(PostDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call builds a new instance, so every post of it queues its own scroll.
     */
    public static Runnable create(PostDetailActivity activity) {
        return new PostDetailScrollToCommentsRunnable(activity);
    }

    @Override
    public void run() {
        // Runs on whatever thread executes the runnable.
        activity.scrollToComments();
    }

}
