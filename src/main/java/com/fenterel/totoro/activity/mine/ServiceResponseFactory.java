/*
 * Binds a ServiceListActivity and hands each emitted BaseResponse to its onServicesLoaded method.
 */
package com.fenterel.totoro.activity.mine;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

final class ServiceResponseFactory implements Action1 {

  private final ServiceListActivity activity;

  private ServiceResponseFactory(ServiceListActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(ServiceListActivity activity) {
    return new ServiceResponseFactory(activity);
  }

  /**
   * The cast is unchecked, so a value of any other type throws ClassCastException.
   */
  @Override public void call(Object response) {
    activity.onServicesLoaded((BaseResponse) response);
  }
}
