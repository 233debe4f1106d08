/*
 * Click action for one cached task in TaskPopActivity. It ignores the clicked view and opens the
 * CacheTask bound in create through openCacheTask.
 */
package com.fenterel.totoro.activity.agent;

import android.view.View;

import com.fenterel.totoro.data.net.model.CacheTask;

import rx.functions.Action1;

final class TaskPopTaskAction
    implements Action1
{

    private final TaskPopActivity activity;
    private final CacheTask task;

    private TaskPopTaskAction(TaskPopActivity activity, CacheTask task) {
        this.activity = activity;
        this.task = task;
    }

    public static Action1 create(TaskPopActivity activity, CacheTask task) {
        return new TaskPopTaskAction(activity, task);
    }

    public void call(Object v) {
        activity.openCacheTask(task);
    }

}
