package com.fenterel.totoro.activity.agent;

import android.view.View;

import rx.functions.Action1;

/**
 * Click action that forwards the view to TaskPopActivity through access$3800.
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
        TaskPopActivity.access$3800(activity, ((View) view));
    }

}
