/*
 * Rx Action1 adapter holding one ShareTaskListActivity. Each emitted click calls switchToNewTasks
 * on it, and the emitted value is ignored. Instances come only from create.
 */
package com.fenterel.totoro.activity.agent;

import android.view.View;

import rx.functions.Action1;

/**
 * Click on the "new tasks" tab of ShareTaskListActivity (switchToNewTasks).
 */
final class ShareTaskListNewTasksClickAction
    implements Action1
{

    private final ShareTaskListActivity activity;

    private ShareTaskListNewTasksClickAction(ShareTaskListActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ShareTaskListActivity activity) {
        return new ShareTaskListNewTasksClickAction(activity);
    }

    public void call(Object view) {
        activity.switchToNewTasks();
    }

}
