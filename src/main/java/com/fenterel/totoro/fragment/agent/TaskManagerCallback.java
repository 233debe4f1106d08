/*
 * Rx success action that receives the combined summary and task page built by TasksZipFunc, and
 * hands them to the fragment's bindData.
 */
package com.fenterel.totoro.fragment.agent;

import rx.functions.Action1;

/**
 * Shows the zipped summary and task page in AgentTaskValidListFragment.
 */
final class TaskManagerCallback implements Action1<AgentTaskValidListFragment.AgentTaskManager> {

    private final AgentTaskValidListFragment fragment;

    TaskManagerCallback(AgentTaskValidListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(AgentTaskValidListFragment.AgentTaskManager manager) {
        // Binding needs both the task page and the list view. A missing summary does not stop it.
        if (manager != null && manager.agentValidTask != null && fragment.rycList != null) {
            fragment.bindData(manager);
        }
    }
}
