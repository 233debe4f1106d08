/*
 * Rx zip function that pairs the task summary with the first task page into one AgentTaskManager
 * for TaskManagerCallback. As a side effect, it stores the page on the fragment as its paging
 * cursor.
 */
package com.fenterel.totoro.fragment.agent;

import com.fenterel.totoro.data.net.model.AgentTaskCollect;
import com.fenterel.totoro.data.net.model.AgentValidTask;

import rx.functions.Func2;

/**
 * Puts the task summary and the first page of tasks of AgentTaskValidListFragment together; the
 * page also becomes the fragment's paging cursor.
 */
final class TasksZipFunc implements Func2<AgentTaskCollect, AgentValidTask, AgentTaskValidListFragment.AgentTaskManager> {

    private final AgentTaskValidListFragment fragment;

    TasksZipFunc(AgentTaskValidListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public AgentTaskValidListFragment.AgentTaskManager call(AgentTaskCollect collect, AgentValidTask validTask) {
        // Each zip emission builds a fresh manager object.
        AgentTaskValidListFragment.AgentTaskManager manager = new AgentTaskValidListFragment.AgentTaskManager();
        manager.agentTaskCollect = collect;
        manager.agentValidTask = validTask;
        // The cursor is set as soon as both results arrive, before the manager is bound, so
        // TaskScrollListener can page on from it.
        fragment.validTask = validTask;
        return manager;
    }
}
