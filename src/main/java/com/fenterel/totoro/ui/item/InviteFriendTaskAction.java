package com.fenterel.totoro.ui.item;

import android.view.View;

import com.fenterel.totoro.data.net.model.agent.ShareTask;

import rx.functions.Action1;

/**
 * Click adapter for an invite task. It needs no item, only the task.
 */
final class InviteFriendTaskAction implements Action1 {
  private final ShareTask.TaskList task;

  private InviteFriendTaskAction(ShareTask.TaskList task) {
    this.task = task;
  }

  public static Action1 create(ShareTask.TaskList task) {
    return new InviteFriendTaskAction(task);
  }

  @Override
  public void call(Object view) {
    // The argument is cast to View, so it should come from a click binding.
    InviteFriendTaskItem.handleTaskClick(task, (View) view);
  }
}
