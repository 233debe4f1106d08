/*
 * Rx success action for one page of tasks. It ends the refresh indicator and stores the page as
 * the fragment's paging cursor, which TaskScrollListener reads. It then either replaces the rows
 * or appends to them, depending on whether the request was a refresh or a further page.
 */
package com.fenterel.totoro.fragment.agent;

import com.fenterel.totoro.data.net.model.AgentValidTask;

import rx.functions.Action1;

/**
 * A page of AgentTaskValidListFragment's tasks: a refresh replaces the rows, a further page adds
 * to them; the page becomes the paging cursor and the spinner stops.
 */
final class LoadTasksSuccess implements Action1<AgentValidTask> {

    private final AgentTaskValidListFragment fragment;
    private final boolean isMore;

    LoadTasksSuccess(AgentTaskValidListFragment fragment, boolean isMore) {
        this.fragment = fragment;
        this.isMore = isMore;
    }

    @Override
    public void call(AgentValidTask validTask) {
        // The indicator stops before any check, so a null page or a missing list still ends the
        // refresh.
        if (fragment.swipeRefreshLayout != null) {
            fragment.swipeRefreshLayout.setRefreshing(false);
        }
        if (validTask == null || fragment.rycList == null) {
            return;
        }
        // The cursor is stored even when the page has no task list, so its paging flag still
        // governs later scrolling.
        fragment.validTask = validTask;
        if (validTask.tasks != null) {
            // For example, 10 rows plus a page of 5 gives 15 rows when isMore is true, and 5 rows
            // on a refresh.
            if (!isMore) {
                fragment.tasks.clear();
            }
            fragment.tasks.addAll(validTask.tasks);
            fragment.rycList.getAdapter().notifyDataSetChanged();
        }
    }
}
