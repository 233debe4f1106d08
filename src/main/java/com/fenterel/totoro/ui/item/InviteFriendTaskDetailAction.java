/*
 * Raw Action1 that opens TaskDetailActivity_ for the invite task it captured, using the context of
 * the clicked view.
 */
package com.fenterel.totoro.ui.item;

import android.view.View;

import com.fenterel.totoro.data.net.model.agent.ShareTask;
import com.fenterel.totoro.fragment.agent.TaskDetailActivity_;

import rx.functions.Action1;

/**
 * Click adapter for an invite task. It needs no item, only the task.
 */
final class InviteFriendTaskDetailAction implements Action1 {
  private final ShareTask.TaskList task;

  private InviteFriendTaskDetailAction(ShareTask.TaskList task) {
    this.task = task;
  }

  /**
   * The constructor is private, so instances come only from this factory.
   */
  public static Action1 create(ShareTask.TaskList task) {
    return new InviteFriendTaskDetailAction(task);
  }

  @Override
  public void call(Object view) {
    // Same as the title tap bound in InviteFriendTaskItem.bind: opens the task's detail page. The
    // argument is cast to View, so it should come from a click binding.
    TaskDetailActivity_.intentBuilder(((View) view).getContext()).taskId(task.getId()).start();
  }
}
