package com.fenterel.totoro.activity.square;

/**
 * Runnable that calls the activity's pullRunnable when posted or scheduled.
 */
final class PostDetailRunnable
    implements Runnable
{

    private final PostDetailActivity activity;

    private PostDetailRunnable(PostDetailActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(PostDetailActivity activity) {
        return new PostDetailRunnable(activity);
    }

    @Override
    public void run() {
        // Runs on whatever thread executes the runnable.
        activity.pullRunnable();
    }

}
