package com.fenterel.totoro.ui.item;

import android.view.View;

import com.fenterel.totoro.data.net.model.agent.ShareTask;

import rx.functions.Action1;

/**
 * Click adapter for the share button on an invite task. It forwards the item and task to
 * handleShareClick.
 */
final class InviteFriendTaskShareAction implements Action1 {
  private final InviteFriendTaskItem item;

  private final ShareTask.TaskList task;

  private InviteFriendTaskShareAction(InviteFriendTaskItem item, ShareTask.TaskList task) {
    this.item = item;
    this.task = task;
  }

  public static Action1 create(InviteFriendTaskItem item, ShareTask.TaskList task) {
    return new InviteFriendTaskShareAction(item, task);
  }

  @Override
  public void call(Object view) {
    // A non-View argument would make this cast throw.
    InviteFriendTaskItem.handleShareClick(item, task, (View) view);
  }
}
