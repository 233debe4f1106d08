/*
 * Click handler that posts the task object itself on the default EventBus, so subscribers
 * registered for ShareTask.TaskList receive it; the click argument is ignored.
 */
package com.fenterel.totoro.ui.item.invite;

import com.fenterel.totoro.data.net.model.agent.ShareTask;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

final class ShareTaskPostAction implements Action1 {
    private final ShareTask.TaskList task;

    private ShareTaskPostAction(ShareTask.TaskList task) {
        this.task = task;
    }

    public static Action1 create(ShareTask.TaskList task) {
        return new ShareTaskPostAction(task);
    }

    @Override
    public void call(Object arg) {
        EventBus.getDefault().post(task);
    }
}
