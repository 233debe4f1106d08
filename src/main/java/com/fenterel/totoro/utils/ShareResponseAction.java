/*
 * Subscriber callback that casts each emitted value to BaseResponse and hands it to
 * handleShareResponse, which builds and shows the share dialog on success.
 */
package com.fenterel.totoro.utils;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

final class ShareResponseAction implements Action1 {
  private final ShareHelper shareHelper;

  private ShareResponseAction(ShareHelper shareHelper) {
    this.shareHelper = shareHelper;
  }

  @Override
  public void call(Object value) {
    shareHelper.handleShareResponse((BaseResponse) value);
  }

  public static Action1 create(ShareHelper shareHelper) {
    return new ShareResponseAction(shareHelper);
  }
}
