package com.fenterel.totoro.ui.item;

import com.fenterel.totoro.data.net.model.agent.ShareTask;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

/**
 * Click adapter for the share button on an invite task.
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
    // Same as the share tap bound in InviteFriendTaskItem.bind: posts the task on the event bus.
    EventBus.getDefault().post(task);
  }
}
