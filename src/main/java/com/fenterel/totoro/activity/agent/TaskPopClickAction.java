package com.fenterel.totoro.activity.agent;

import android.view.View;

import rx.functions.Action1;

/**
 * Click on the popup's action: TaskPopActivity opens the task list (openMyTasks).
 */
final class TaskPopClickAction
    implements Action1
{

    private final TaskPopActivity activity;

    private TaskPopClickAction(TaskPopActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(TaskPopActivity activity) {
        return new TaskPopClickAction(activity);
    }

    public void call(Object view) {
        activity.openMyTasks();
    }

}
