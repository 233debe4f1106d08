/*
 * Click handler that opens the task detail activity for one ShareMyTaskList entry, reading the
 * context from the result row when clicked; the click argument is ignored.
 */
package com.fenterel.totoro.ui.item.invite;

import com.fenterel.totoro.data.net.model.agent.ShareMyTaskList;
import com.fenterel.totoro.fragment.agent.TaskDetailActivity_;

import rx.functions.Action1;

final class ShareTaskResultDetailAction implements Action1 {
    private final ShareTaskResultItem item;
    private final ShareMyTaskList.TaskList task;

    private ShareTaskResultDetailAction(ShareTaskResultItem item, ShareMyTaskList.TaskList task) {
        this.item = item;
        this.task = task;
    }

    public static Action1 create(ShareTaskResultItem item, ShareMyTaskList.TaskList task) {
        return new ShareTaskResultDetailAction(item, task);
    }

    @Override
    public void call(Object arg) {
       // These entries carry their id as task_id, so getTask_id is used here where
       // ShareTaskDetailAction uses getId.
       TaskDetailActivity_.intentBuilder(item.getContext()).taskId(task.getTask_id()).start();
    }
}
