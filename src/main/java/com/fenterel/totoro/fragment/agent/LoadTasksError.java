/*
 * Rx error action for one task page load. It only ends the refresh indicator, so the list keeps
 * the rows of the previous load and the paging cursor stays as it was.
 */
package com.fenterel.totoro.fragment.agent;

import rx.functions.Action1;

/**
 * A failed task page of AgentTaskValidListFragment: the spinner stops and the rows stay.
 */
final class LoadTasksError implements Action1<Throwable> {

    private final AgentTaskValidListFragment fragment;
    private final boolean isMore;

    LoadTasksError(AgentTaskValidListFragment fragment, boolean isMore) {
        this.fragment = fragment;
        this.isMore = isMore;
    }

    @Override
    public void call(Throwable throwable) {
        // The refresh layout field can be null when no view is bound, and then nothing happens.
        if (fragment.swipeRefreshLayout != null) {
            fragment.swipeRefreshLayout.setRefreshing(false);
        }
    }
}
