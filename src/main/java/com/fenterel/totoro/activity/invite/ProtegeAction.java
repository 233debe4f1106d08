/*
 * Routes each emitted BaseResponse, together with the activity bound in create, to the static
 * ProtegeActivity.onProtegesLoaded for use as an RxJava subscriber callback.
 */
package com.fenterel.totoro.activity.invite;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

final class ProtegeAction implements Action1 {
  private final ProtegeActivity activity;

  private ProtegeAction(ProtegeActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(ProtegeActivity activity) {
    return new ProtegeAction(activity);
  }

  @Override
  public void call(Object response) {
    ProtegeActivity.onProtegesLoaded(activity, ((BaseResponse) response));
  }
}
