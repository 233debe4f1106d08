/*
 * Rx callback that binds an activity and an agreement. When a value arrives, it passes both to
 * signAgreement, with the value cast to AccountInfo. A value of any other type makes call throw
 * ClassCastException before signAgreement is reached.
 */
package com.fenterel.totoro.fragment.agent;

import com.fenterel.totoro.data.net.model.AccountInfo;
import com.fenterel.totoro.data.net.model.TaskDetail;

import rx.functions.Action1;

final class AgreementAccountAction implements Action1 {
  private final TaskDetailActivity activity;
  private final com.fenterel.totoro.data.net.model.TaskDetail.Agreement agreement;

  private AgreementAccountAction(final TaskDetailActivity activity, final TaskDetail.Agreement agreement) {
    this.activity = activity;
    this.agreement = agreement;
  }

  public static Action1 create(final TaskDetailActivity activity, final TaskDetail.Agreement agreement) {
    return new AgreementAccountAction(activity, agreement);
  }

  @Override
  public void call(final Object args) {
    this.activity.signAgreement(this.agreement, (AccountInfo) args);
  }
}
