/*
 * Click callback for the Weibo target: it starts the Weibo share for the helper's current news
 * item, then closes the share dialog.
 */
package com.fenterel.totoro.utils;

import rx.functions.Action1;

final class ShareWeiboAction implements Action1 {
  private final ShareHelper shareHelper;

  private ShareWeiboAction(ShareHelper shareHelper) {
    this.shareHelper = shareHelper;
  }

  @Override
  public void call(Object v) {
    shareHelper.shareToWeibo();
    shareHelper.dismissDialog();
  }

  public static Action1 create(ShareHelper shareHelper) {
    return new ShareWeiboAction(shareHelper);
  }
}
