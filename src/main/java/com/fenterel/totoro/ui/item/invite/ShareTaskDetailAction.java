/*
 * Click handler that opens the task detail activity for one share task, taking the context from
 * the item view at click time; the click argument is ignored.
 */
package com.fenterel.totoro.ui.item.invite;

import com.fenterel.totoro.data.net.model.agent.ShareTask;
import com.fenterel.totoro.fragment.agent.TaskDetailActivity_;

import rx.functions.Action1;

final class ShareTaskDetailAction implements Action1 {
    private final ShareTaskItem item;
    private final ShareTask.TaskList task;

    private ShareTaskDetailAction(ShareTaskItem item, ShareTask.TaskList task) {
        this.item = item;
        this.task = task;
    }

    public static Action1 create(ShareTaskItem item, ShareTask.TaskList task) {
        return new ShareTaskDetailAction(item, task);
    }

    @Override
    public void call(Object arg) {
        // Only the task id travels in the intent, not the task object.
        TaskDetailActivity_.intentBuilder(item.getContext()).taskId(task.getId()).start();
    }
}
