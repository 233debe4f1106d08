/*
 * Click callback for the WeChat timeline target: it sends the news to the WeChat timeline scene
 * through the helper, then closes the share dialog.
 */
package com.fenterel.totoro.utils;

import rx.functions.Action1;

final class ShareWechatTimelineAction implements Action1 {
  private final ShareHelper shareHelper;

  private ShareWechatTimelineAction(ShareHelper shareHelper) {
    this.shareHelper = shareHelper;
  }

  @Override
  public void call(Object v) {
   shareHelper.shareToWechatTimeline();
   shareHelper.dismissDialog();
  }

  public static Action1 create(ShareHelper shareHelper) {
    return new ShareWechatTimelineAction(shareHelper);
  }
}
