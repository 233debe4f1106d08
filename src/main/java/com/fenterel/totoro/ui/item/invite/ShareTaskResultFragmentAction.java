/*
 * Click handler that builds a ShareTaskResultFragment_ for one result entry and starts it through
 * FragmentNavigator with the row's context; the click argument is ignored.
 */
package com.fenterel.totoro.ui.item.invite;

import com.fenterel.totoro.data.net.model.agent.ShareMyTaskList;
import com.fenterel.totoro.fragment.agent.ShareTaskResultFragment_;
import com.fenterel.totoro.utils.FragmentNavigator;

import rx.functions.Action1;

final class ShareTaskResultFragmentAction implements Action1 {
    private final ShareTaskResultItem item;
    private final ShareMyTaskList.TaskList task;

    private ShareTaskResultFragmentAction(ShareTaskResultItem item, ShareMyTaskList.TaskList task) {
        this.item = item;
        this.task = task;
    }

    public static Action1 create(ShareTaskResultItem item, ShareMyTaskList.TaskList task) {
        return new ShareTaskResultFragmentAction(item, task);
    }

    @Override
    public void call(Object arg) {
       // The entry's task_id is passed as the fragment's task number, the same value the detail
       // action sends as taskId.
       FragmentNavigator.startFragment(
               item.getContext(),
               ShareTaskResultFragment_.builder().withTaskNo(task.getTask_id()).build()
       );
    }
}
