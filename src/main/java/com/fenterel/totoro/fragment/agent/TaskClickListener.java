/*
 * Click action for a task row. It opens the agent detail fragment for the row's task and passes
 * the task number as an argument.
 */
package com.fenterel.totoro.fragment.agent;

import android.os.Bundle;
import android.view.View;

import com.fenterel.totoro.data.net.model.AgentValidTaskBean;
import com.fenterel.totoro.utils.FragmentNavigator;

import rx.functions.Action1;

/**
 * A task row of AgentTaskValidListFragment tapped: opens the task's detail page.
 */
final class TaskClickListener implements Action1<View> {

    private final AgentTaskValidListFragment.AgentTaskViewHolder holder;
    private final AgentValidTaskBean task;

    TaskClickListener(AgentTaskValidListFragment.AgentTaskViewHolder holder, AgentValidTaskBean task) {
        this.holder = holder;
        this.task = task;
    }

    @Override
    public void call(View view) {
        // The task number goes into a fresh Bundle under the key taskNo as a long.
        Bundle args = new Bundle();
        args.putLong("taskNo", task.taskNo);
        // The view's context is enough to start the page, so this action holds no reference to the
        // list fragment itself.
        FragmentNavigator.startAgentFragment(view.getContext(), new AgentDetailFragment_(), args);
    }
}
