/*
 * Builds click actions that open the certificate review for one task detail. The activity and the
 * detail are captured when the action is created.
 */
package com.fenterel.totoro.fragment.agent;

import android.view.View;

import com.fenterel.totoro.data.net.model.TaskDetail;

import rx.functions.Action1;

/**
 * Untyped Rx action binding one task detail to clicks on a view.
 */
final class TaskDetailCertButtonAction implements Action1 {
  private final TaskDetailActivity activity;
  /**
   * The detail is fully qualified even though TaskDetail is imported; both name the same type.
   */
  private final com.fenterel.totoro.data.net.model.TaskDetail detail;

  private TaskDetailCertButtonAction(final TaskDetailActivity activity, final TaskDetail detail) {
    this.activity = activity;
    this.detail = detail;
  }

  /**
   * The private constructor leaves this factory as the only way to build an action.
   */
  public static Action1 create(final TaskDetailActivity activity, final TaskDetail detail) {
    return new TaskDetailCertButtonAction(activity, detail);
  }

  @Override
  public void call(final Object object) {
    // The detail is fixed at creation, so later changes to the activity's detail are not seen
    // here.
    this.activity.openCertReview(this.detail);
  }
}
