/*
 * Scroll listener on the task list that requests the next page when scrolling stops at the bottom
 * and the stored cursor reports another page.
 */
package com.fenterel.totoro.fragment.agent;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

/**
 * Loads the next page of AgentTaskValidListFragment when the list comes to rest at its end and
 * the last page said there is more.
 */
final class TaskScrollListener extends RecyclerView.OnScrollListener {

    private final AgentTaskValidListFragment fragment;

    TaskScrollListener(AgentTaskValidListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // canScrollVertically with direction 1 is false when the list cannot move further down,
        // that is, when the last row is shown. Checking only at the idle state triggers one load
        // per scroll that ends there, not one per frame.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)
                && fragment.validTask != null && fragment.validTask.hasNextPage) {
            // true marks the load as a further page, so LoadTasksSuccess appends instead of
            // replacing.
            fragment.loadTasks(true);
        }
    }
}
